/*
 * Swaps the landscape chat input toggle's image by mode: text input shows the chat_voice_input
 * image, and audio input shows the landscape keyboard image.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.R;

public class CargroupChatLandViewHandlerImpl implements CargroupChatViewHandler {
    private ImageView cheyou_change_videoandkeyboard;

    public CargroupChatLandViewHandlerImpl (View view) {
        // The layout must contain this id, because the lookup runs only once and both switch
        // methods reuse the reference.
        cheyou_change_videoandkeyboard= (ImageView) view.findViewById(R.id.cheyou_change_videoandkeyboard);
    }

    @Override
    public void onSwitchTextInput() {
        cheyou_change_videoandkeyboard.setImageResource(R.mipmap.chat_voice_input);

    }

    @Override
    public void onSwitchAudioInput() {
        cheyou_change_videoandkeyboard.setImageResource(R.mipmap.cheyou_button_keyboard_land);
    }
}
