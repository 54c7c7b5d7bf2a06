/*
 * Counts down like the received-audio reset timer but for a ReceivedMMAUDIOHolder: ticks are
 * ignored, and on finish the holder's message image, set once in the constructor, returns to the
 * play button drawable.
 */
package com.alredor.hear.fakeyou;

import android.os.CountDownTimer;

class ReceivedMMAudioResetTimer extends CountDownTimer {

    final mediante.MessageChatAdapter.ReceivedMMAUDIOHolder holder;


    ReceivedMMAudioResetTimer(final mediante.MessageChatAdapter.ReceivedMMAUDIOHolder holder, final long millisInFuture,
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
