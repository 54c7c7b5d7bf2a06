/*
 * Counts down without acting on each tick; when it finishes after millisInFuture, it sets the
 * message image of the holder fixed at construction back to the play button drawable.
 */
package com.alredor.hear.fakeyou;

import android.os.CountDownTimer;

class ReceivedAudioResetTimer extends CountDownTimer {

    final mediante.MessageChatAdapter.ReceivedAudioHolder holder;


    ReceivedAudioResetTimer(final mediante.MessageChatAdapter.ReceivedAudioHolder holder, final long millisInFuture,
                            final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.holder.message.setImageResource(R.drawable.play_button);
    }

}
