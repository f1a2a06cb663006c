/*
 * Reads rows from the local social database and dumps each row's toString into a scrollable text
 * view, one button per kind of query. Each click starts a new background thread that gets the
 * DatabaseModel through the SocialPresenter singleton and runs one query. The result is then
 * handed to runUiThread, which builds the text and sets it on tv_content. The et_id field supplies
 * the number that most queries filter on. Three branches return when it is empty, the trip query
 * ignores it, and the apply query falls back to the shared intId field.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.db.DatabaseModel;
import com.neusoft.ssp.assistant.social.db.GroupApply;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;

import java.util.Collection;
import java.util.List;

public class TripDbFragment extends BackHandledFragment implements View.OnClickListener {
    private TextView tv_content;
    private EditText et_id;

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape builds no view at all, so this screen has content only in portrait.
        return null;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.qd_social_trip_db_fragment, container, false);
        tv_content = view.findViewById(R.id.tv_content);
        // Lets the TextView scroll its own text, so long dumps can be read without a ScrollView in
        // the layout.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        et_id = view.findViewById(R.id.et_id);
        view.findViewById(R.id.btn_groupuser).setOnClickListener(this);
        view.findViewById(R.id.btn_trip).setOnClickListener(this);
        view.findViewById(R.id.btn_group_chat).setOnClickListener(this);
        view.findViewById(R.id.btn_group).setOnClickListener(this);
        view.findViewById(R.id.btn_group_apply).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_groupuser) {
            // With empty input no thread is started and the previous output stays on screen; any
            // non-empty text must parse as an int.
            if (TextUtils.isEmpty(et_id.getText())) {
                return;
            }
            // Copied into a final local so the anonymous Runnable can capture the value read at
            // click time.
            final int intId = Integer.parseInt(et_id.getText().toString());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query runs off the UI thread; only the text building and setText are
                    // posted back, since views may only be touched on the UI thread.
                    final List<UserInfo> list = SocialPresenter.getInstance(getContext()).getDatabaseModel().queryCargroupUsers(intId);
                    // A null or empty result posts nothing, so the text view keeps whatever an
                    // earlier click showed.
                    if (list != null && !list.isEmpty()) {
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StringBuilder builder = new StringBuilder();
                                for (UserInfo u : list) {
                                    builder.append(u.toString() + "\n");
                                    // Separator line after every user, so a list of two users
                                    // prints two dashed lines.
                                    builder.append("===============================\n");
                                }
                                tv_content.setText(builder.toString());
                            }
                        });
                    }
                }
            }).start();
        } else if (v.getId() == R.id.btn_trip) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocialPresenter instance = SocialPresenter.getInstance(getContext());
                    // Filters by the logged-in user's id from the presenter, not by the input
                    // field, so this button works with the field empty.
                    final List<Trip> list = instance.getDatabaseModel().queryGroupTrip(instance.getUserId());
                    if (list != null && !list.isEmpty()) {
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StringBuilder builder = new StringBuilder();
                                for (Trip u : list) {
                                    builder.append(u.toString() + "\n");
                                }
                                tv_content.setText(builder.toString());
                            }
                        });
                    }
                }
            }).start();
        } else if (v.getId() == R.id.btn_group_chat) {
            if (TextUtils.isEmpty(et_id.getText())) {
                return;
            }
            final int intId = Integer.parseInt(et_id.getText().toString());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocialPresenter instance = SocialPresenter.getInstance(getContext());
                    // Passes the user id, the typed group id, the server time in string form and
                    // 100, then reads the chats field of the returned object.
                    final Collection<Chat> list = instance.getDatabaseModel().queryCargroupChats(instance.getUserId(),intId,""+instance.getServerTime(),100).chats;
                    // Unlike the first two branches this posts even for an empty collection, so
                    // zero chats clears the text to an empty string.
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            for (Chat u : list) {
                                builder.append(u.toString() + "\n");
                            }
                            tv_content.setText(builder.toString());
                        }
                    });
                }
            }).start();
        } else if (v.getId() == R.id.btn_group) {
            if (TextUtils.isEmpty(et_id.getText())) {
                return;
            }
            final int intId = Integer.parseInt(et_id.getText().toString());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocialPresenter instance = SocialPresenter.getInstance(getContext());
                    // The typed number is passed straight to queryGroups; an empty list clears the
                    // text in the same way as the chat branch.
                    final List<Group> list = instance.getDatabaseModel().queryGroups(intId);
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            for (Group u : list) {
                                builder.append(u.toString() + "\n");
                            }
                            tv_content.setText(builder.toString());
                        }
                    });
                }
            }).start();
        } else if (v.getId() == R.id.btn_group_apply) {
            String ids = et_id.getText().toString();
            if (!TextUtils.isEmpty(ids)) {
                // A non-empty entry overwrites the shared field; an empty one keeps the last
                // value, e.g. type 7 and click, clear the field and click again, and the query
                // still uses 7.
                intId = Integer.parseInt(et_id.getText().toString());
            }
            // Snapshot taken on the UI thread so a later click that changes intId cannot change
            // what this worker queries.
            final int applyId = intId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocialPresenter instance = SocialPresenter.getInstance(getContext());
                    DatabaseModel db = instance.getDatabaseModel();
                    final List<GroupApply> list;
                    // Only a positive id selects the filtered overload; 0, the starting value, or
                    // a negative entry lists every apply for the current user.
                    if (applyId > 0) {
                        list = db.queryGroupApply(instance.getUserId(), applyId);
                    } else {
                        list = db.queryGroupApply(instance.getUserId());
                    }
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            for (GroupApply u : list) {
                                builder.append(u.toString() + "\n");
                            }
                            tv_content.setText(builder.toString());
                        }
                    });
                }
            }).start();
        }
    }
    /**
     * Shared between clicks; each worker reads its own copy taken at click time. It starts at 0,
     * meaning no filter.
     */
    int intId = 0;
}
