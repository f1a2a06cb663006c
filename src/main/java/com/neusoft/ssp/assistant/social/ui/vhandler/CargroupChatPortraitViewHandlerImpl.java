/*
 * Swaps the portrait chat input toggle's artwork by mode: text input shows cheyou_voice and audio
 * input shows cheyou_button_keyboard.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.R;

public class CargroupChatPortraitViewHandlerImpl implements CargroupChatViewHandler {
    private ImageView cheyou_change_videoandkeyboard;


    public CargroupChatPortraitViewHandlerImpl(View view) {
        cheyou_change_videoandkeyboard = (ImageView) view.findViewById(R.id.cheyou_change_videoandkeyboard);
    }


    @Override
    public void onSwitchTextInput() {
        // This sets the background rather than the image source, unlike the landscape handler, so
        // any src drawable from the layout is still drawn over it.
        cheyou_change_videoandkeyboard.setBackgroundResource(R.mipmap.cheyou_voice);

    }

    @Override
    public void onSwitchAudioInput() {
        cheyou_change_videoandkeyboard.setBackgroundResource(R.mipmap.cheyou_button_keyboard);

    }
}
