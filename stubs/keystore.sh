#!/usr/bin/env bash
# Makes, once, the stand-in server's TLS key (target/stubs/server.p12) and the trust store the tests
# use (target/stubs/truststore.p12): one self-signed certificate whose SAN lists every name in
# stubs/hosts. PKCS12, password changeit. Run from the project root. No key is committed.
set -euo pipefail
dir=target/stubs
if [ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ]; then exit 0; fi
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
names=$(sed -e 's/#.*//' stubs/hosts | tr -s ' \t' '\n' | grep -v -e '^$' -e '^[0-9.]*$' | sort -u)
san=$(printf 'dns:%s,' $names)ip:127.0.0.1
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stubs" \
  -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stubs -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit \
  -file "$dir/server.crt"
keytool -importcert -noprompt -alias stubs -file "$dir/server.crt" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit
