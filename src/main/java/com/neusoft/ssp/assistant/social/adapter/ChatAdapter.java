/*
 * Shows a conversation as a list of rows. Messages whose sender equals the current user get a
 * right-hand layout, and all others get a left-hand one. getView inflates or recycles a row, then
 * the row holder binds time, text or voice bar, avatar and send state, and finally re-applies the
 * voice animation from each chat's isPlaying flag. Tapping a voice bar goes through
 * onChatPlayClick, which stops the chat recorded in lastChatAd, starts the new animation and hands
 * the audio path to MediaManager; the completion listener clears the same record. setUserInfo must
 * run before rows are drawn, and sortTime orders the list and marks which rows show a time.
 */
package com.neusoft.ssp.assistant.social.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.MediaManager;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.http.ImageHttpUtil;
import com.neusoft.ssp.assistant.social.model.ChatFirstLast;
import com.neusoft.ssp.assistant.social.utils.TimeUtil;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatAdapter extends MyBaseAdapter<Chat> {

    /**
     * Remembers the animation and chat last started, so that the next play click or the end of
     * playback can stop it; onChatPlayClick, checkPlayingChat and the completion listener all
     * share it.
     */
    private ChatAd lastChatAd = new ChatAd();

    private UserInfo userInfo;

    /**
     * Set to true the first time a recycled row is reused in getView and never reset here; read
     * through isOutOfVisible.
     */
    private boolean outOfVisible;

    /**
     * Fetched lazily on the first play click.
     */
    private MediaManager mediaManager;

    /**
     * Cached screen width in pixels; 0 means not yet measured, so the first audio row that binds
     * measures it.
     */
    private int screenWidth;

    private OnChatFailClickListener<Chat> onChatFailClickListener;

    public ChatAdapter(Context context) {
        super(context, new ArrayList<Chat>());

    }

    /**
     * Uses the chat id as the row id; a null entry gets id 0.
     */
    @Override
    public long getItemIdByHook(int position) {
        Chat chat = list.get(position);
        if (chat == null) {
            return 0;
        }
        return chat.chatId;
    }

    /**
     * Returns 1 for messages sent by the current user and 0 otherwise, which must stay within the
     * two types declared by getViewTypeCount; userInfo must be set beforehand or this throws on
     * the first row.
     */
    @Override
    public int getItemViewType(int position) {
        Chat chat = getItem(position);

        return (chat.userFrom == userInfo.userId) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderLeft holderLeft = null;
        ViewHolderRight holderRight = null;
        View view = null;
        // The type decides both which layout is inflated and which holder class the recycled
        // view's tag is cast to; because two view types are declared, the list only hands back a
        // convertView of the same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 1) {
                holderRight = new ViewHolderRight(1);
                LG.e("getView 0");
                view = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_chat_right_txt, parent, false);
                holderRight.content_tv = (TextView) view.findViewById(R.id.content_tv);//文本内容
                holderRight.tv_time = (TextView) view.findViewById(R.id.tv_time);//时间
                holderRight.send_pb = view.findViewById(R.id.send_pb);//发送的进度条
                holderRight.send_fail_iv = view.findViewById(R.id.send_fail_iv);//发送失败
                holderRight.container_layout = view.findViewById(R.id.container_layout);
                holderRight.voice_layout = view.findViewById(R.id.voice_layout);//语音布局
                holderRight.voice_content_iv = (ImageView) view.findViewById(R.id.voice_content_iv);//语音喇叭
                holderRight.head_image_iv = (ImageView) view.findViewById(R.id.head_image_iv);//头像
                holderRight.voice_time_tv = (TextView) view.findViewById(R.id.voice_time_tv);//语音时长
                holderRight.voice_length_layout = view.findViewById(R.id.voice_length_layout);//语音长度布局
                // The holder rides on the row's tag, so a recycled row skips the findViewById
                // lookups.
                view.setTag(holderRight);
            } else {
                holderLeft = new ViewHolderLeft(0);
                LG.e("getView 1");
                view = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_chat_left_txt, parent, false);
                holderLeft.content_tv = (TextView) view.findViewById(R.id.content_tv);//文本内容
                holderLeft.tv_time = (TextView) view.findViewById(R.id.tv_time);//时间
                holderLeft.container_layout = view.findViewById(R.id.container_layout);
                holderLeft.head_image_iv = (ImageView) view.findViewById(R.id.head_image_iv);//头像
                holderLeft.voice_layout = view.findViewById(R.id.voice_layout);//语音布局
                holderLeft.voice_content_iv = (ImageView) view.findViewById(R.id.voice_content_iv);//语音喇叭
                holderLeft.voice_time_tv = (TextView) view.findViewById(R.id.voice_time_tv);//语音时长
                holderLeft.voice_length_layout = view.findViewById(R.id.voice_length_layout);//语音长度布局
                view.setTag(holderLeft);
            }
        } else {
            outOfVisible = true;
            view = convertView;
            if (type == 1) {
                LG.e("getView 1.0");
                holderRight = (ViewHolderRight) convertView.getTag();
            } else {
                LG.e("getView 1.1");
                holderLeft = (ViewHolderLeft) convertView.getTag();
            }
        }
        // Binding runs on every call, new or recycled, so setContent must reset every view an
        // earlier chat may have changed.
        Chat chat = getItem(position);
        if (chat != null) {
            LG.e(chat.toString());
            if (type == 1) {
                holderRight.setContent(chat, this);
            } else {
                holderLeft.setContent(chat, this);
            }
        }
        return view;
    }

    /**
     * Restores the voice icon for a freshly bound row. It reads the Chat that setContent has just
     * put in the tag and swaps in a fresh animation drawable for that side. If the chat is still
     * playing, it starts the animation and records it in lastChatAd; otherwise it parks the
     * animation on frame index 3 and stops it. This keeps the animation right after a playing row
     * scrolls off and back.
     */
    private void checkPlayingChat(View view, boolean isLeft) {
        Object obj = view.getTag();
        if (obj instanceof Chat) {
            ImageView imageView = (ImageView) view.findViewById(R.id.voice_content_iv);
            imageView.setImageResource(isLeft ? R.drawable.chat_play_left : R.drawable.chat_play_right);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            Chat chatTmp = (Chat) obj;
            if (chatTmp.isPlaying) {
                animationDrawable.start();
                lastChatAd.animationDrawable = animationDrawable;
                lastChatAd.chat = chatTmp;
            } else {
                animationDrawable.selectDrawable(3);
                animationDrawable.stop();
            }
        }

    }

    /**
     * Handles a tap on a voice bar. It first stops the animation and clears the isPlaying flag of
     * whatever lastChatAd holds. If the chat has an audio path, it records the new animation and
     * chat, starts the animation and plays the file with a listener that undoes this at the end. A
     * chat without an audio path only has its flag cleared, so the previous one stops and nothing
     * new plays.
     */
    public void onChatPlayClick(View view, Chat chat, boolean isLeft) {
        ImageView imageView = (ImageView) view.findViewById(R.id.voice_content_iv);
        imageView.setImageResource(isLeft ? R.drawable.chat_play_left : R.drawable.chat_play_right);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();

        if (lastChatAd.animationDrawable != null) {
            lastChatAd.animationDrawable.selectDrawable(3);
            lastChatAd.animationDrawable.stop();
        }

        if (lastChatAd.chat != null) {
            lastChatAd.chat.isPlaying = false;
        }

        if (mediaManager == null) {
            mediaManager = MediaManager.getInstance(context);
        }
        if (chat.audioPath != null) {
            lastChatAd.animationDrawable = animationDrawable;
            lastChatAd.chat = chat;
            //如果是播放模式，开始动画
            animationDrawable.start();
            chat.isPlaying = true;
            mediaManager.playSound(chat.audioPath, new MyOnCompletionListener(chat));
        } else {
            chat.isPlaying = false;
        }

    }

    /**
     * When playback ends, clears the finished chat's flag, then stops whatever animation and chat
     * lastChatAd holds at that moment; lastChatAd keeps its references afterwards.
     */
    private class MyOnCompletionListener implements MediaPlayer.OnCompletionListener {

        private Chat chat;

        public MyOnCompletionListener(Chat chat) {
            this.chat = chat;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            chat.isPlaying = false;
            if (lastChatAd.animationDrawable != null) {
                lastChatAd.animationDrawable.selectDrawable(3);
                lastChatAd.animationDrawable.stop();
            }

            if (lastChatAd.chat != null) {
                lastChatAd.chat.isPlaying = false;
            }

        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Appends at the end; a null collection is ignored, and neither this method nor addHeaderChat
     * notifies the list view.
     */
    public void addChat(Collection<Chat> chatCollection) {
        if (null == list || null == chatCollection) {
            return;
        }
        list.addAll(chatCollection);
    }

    /**
     * Inserts the given chats before the current ones, keeping their given order.
     */
    public void addHeaderChat(Collection<Chat> chatCollection) {
        if (null == list || null == chatCollection) {
            return;
        }
        list.addAll(0, chatCollection);
    }

    /**
     * Sorts the list in place by timeMillis and decides which rows show a time, returning the
     * first and last entries, or null when the list is empty. For each position i it swaps any
     * later, smaller timestamp into i, so after the inner loop chat1 holds the smallest remaining
     * one. Entries that are null or have an empty timeMillis are skipped on both sides and stay
     * where they are.
     */
    public ChatFirstLast sortTime() {
        if (isEmpty()) {
            return null;
        }
        long lastTime = 0;
        List<Chat> lastList = list;
        int size = lastList.size();
        for (int i = 0; i < size; i++) {
            Chat chat1 = lastList.get(i);
            if (chat1 == null || TextUtils.isEmpty(chat1.timeMillis)) {
                continue;
            }
            for (int j = i + 1; j < size; j++) {
                Chat chat2 = lastList.get(j);
                if (chat2 == null || TextUtils.isEmpty(chat2.timeMillis)) {
                    continue;
                }
                // Compares the strings, so the order matches numeric order only when the
                // timestamps have the same number of digits.
                if ((chat1.timeMillis != null) && chat1.timeMillis.compareTo(chat2.timeMillis) > 0) {
                    lastList.set(i, chat2);
                    lastList.set(j, chat1);
                    chat1 = chat2;
                }
            }

            // The first timestamped chat always shows its time. A later one shows it only when it
            // is more than Chat.TIME_INTERNAL after the last shown time, because lastTime only
            // moves when a time is shown. With times t, t+TIME_INTERNAL and t+TIME_INTERNAL+1, the
            // first and third show and the second does not. showTime is only ever set to true
            // here, never cleared.
            if (chat1 != null) {
                // Throws NumberFormatException if timeMillis is not a plain number.
                long currentTime = Long.parseLong(chat1.timeMillis);
                if (lastTime <= 0) {
                    chat1.showTime = true;
                } else {
                    if (currentTime - lastTime <= Chat.TIME_INTERNAL) {
                        continue;
                    }
                    chat1.showTime = true;
                }
                lastTime = currentTime;
            }

        }
        // The ends can be null entries, since null chats are skipped rather than moved.
        return new ChatFirstLast(list.get(0), list.get(list.size() - 1));
    }


    /**
     * Binding shared by both sides; each subclass sets avatar and send state and then calls
     * setContent here.
     */
    class BaseViewHolder {
        int type;

        TextView content_tv;//文本内容
        TextView tv_time;//时间
        View container_layout;

        ImageView head_image_iv;//头像
        View voice_layout;//语音布局
        ImageView voice_content_iv;//语音喇叭
        TextView voice_time_tv;//语音时长
        View voice_length_layout;//语音长度布局

        void setContent(Chat chat, View.OnClickListener clickListener) {
            // Time label visibility follows the flag set by sortTime.
            if (chat.showTime) {
                String timeStr = TimeUtil.getTime(Long.parseLong(chat.timeMillis));
                tv_time.setText(timeStr);
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.GONE);
            }
            // Set even for text rows; shows the duration followed by two apostrophes.
            voice_time_tv.setText(chat.duration + "''");
            // Types other than text and audio leave both views as the recycled row had them.
            if (chat.type == Chat.TYPE_TXT) {
                content_tv.setText(chat.content);
                content_tv.setVisibility(View.VISIBLE);
                voice_layout.setVisibility(View.GONE);
            } else if (chat.type == Chat.TYPE_AUDIO) {
                voice_layout.setVisibility(View.VISIBLE);
                content_tv.setVisibility(View.GONE);

                ViewGroup.LayoutParams lp = voice_length_layout.getLayoutParams();
                if (screenWidth == 0) {
                    MPhoneUtil mPhoneUtil = MPhoneUtil.getInstance();
                    // Requires the adapter's context to be an Activity.
                    screenWidth = mPhoneUtil.getScreenWith((Activity) context);
                }
                // Bar width grows linearly with duration, using integer division. For a 1080 px
                // screen and duration 10: 1080/14 + 10*1080/120 = 77 + 90 = 167 px.
                lp.width = screenWidth / 14 + chat.duration * screenWidth / 120;
                voice_length_layout.setLayoutParams(lp);
            }
            // Row clicks go to the listener passed in, and the chat in the tag tells it which
            // message was tapped.
            container_layout.setTag(chat);
            container_layout.setOnClickListener(clickListener);
            voice_length_layout.setTag(chat);
            // A new listener is set on each bind, and it reads the chat from the tag at click
            // time, so a recycled bar plays the chat it now shows.
            voice_length_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatPlayClick(v, (Chat) v.getTag(), BaseViewHolder.this instanceof ViewHolderLeft);
                }
            });
            // Must run after the setTag above, because checkPlayingChat reads the chat from that
            // tag.
            checkPlayingChat(voice_length_layout, this instanceof ViewHolderLeft);

        }
    }

    class ViewHolderLeft extends BaseViewHolder {

        public ViewHolderLeft(int type) {
            super();
            this.type = type;
        }

        @Override
        void setContent(Chat chat, View.OnClickListener clickListener) {
            // Incoming messages show the sender's head image from the chat, loaded at 300 by 300.
            ImageHttpUtil.getInstance().loadImageView(context, head_image_iv, chat.headUrl, 300, 300);
            super.setContent(chat, clickListener);
        }
    }

    class ViewHolderRight extends BaseViewHolder {
        View send_pb;//发送的进度条
        View send_fail_iv;//发送失败

        public ViewHolderRight(int type) {
            super();
            this.type = type;
        }

        @Override
        void setContent(Chat chat, View.OnClickListener clickListener) {
            String url = null;
            // Outgoing messages use the current user's icon; with no userInfo the URL is null.
            if (userInfo != null) {
                url = userInfo.userIcon;
            }
            ImageHttpUtil.getInstance().loadImageView(context, head_image_iv, url, 300, 300);
            // Any other status leaves the spinner and the failure icon as the recycled row had
            // them.
            if (chat.sendStatus == Chat.CHAT_SENDING) {
                send_pb.setVisibility(View.VISIBLE);
                send_fail_iv.setVisibility(View.GONE);
            } else if (chat.sendStatus == Chat.CHAT_SEND_FAILED) {
                send_pb.setVisibility(View.GONE);
                send_fail_iv.setVisibility(View.VISIBLE);
            } else if (chat.sendStatus == Chat.CHAT_SEND_SUCCESS) {
                send_pb.setVisibility(View.GONE);
                send_fail_iv.setVisibility(View.GONE);
            }
            send_fail_iv.setTag(chat);
            // Tapping the failure icon passes the tagged chat to the registered listener, if one
            // is set.
            send_fail_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onChatFailClickListener != null) {
                        onChatFailClickListener.onChatFailClick(v, (Chat) v.getTag());
                    }
                }
            });

            super.setContent(chat, clickListener);
        }
    }

    public void setOnChatFailClickListener(OnChatFailClickListener<Chat> onChatFailClickListener) {
        this.onChatFailClickListener = onChatFailClickListener;
    }

    /**
     * Switches a failed outgoing row to sending by looking up the failure icon and the progress
     * bar among the views inside the given view's parent.
     */
    public void setViewSending(View fail_view) {
        ViewGroup viewGroup = (ViewGroup) fail_view.getParent();
        viewGroup.findViewById(R.id.send_fail_iv).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.send_pb).setVisibility(View.VISIBLE);
    }


    /**
     * Must cover the two values getItemViewType returns, 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isOutOfVisible() {
        return outOfVisible;
    }

    private class ChatAd {
        AnimationDrawable animationDrawable;
        Chat chat;
    }
}
