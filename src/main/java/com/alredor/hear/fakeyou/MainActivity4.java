package com.alredor.hear.fakeyou;

/**
 * Home for the account flag ACCOUNTc: the same entries as MainActivity3.
 */
public class MainActivity4 extends MainActivity3 {
}
