package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;

/**
 * The result page of a search by id ("inputId" argument), shown under the search box in the same
 * list layout as the users-around page.
 */
public class SearchIdResultFragment extends BackHandledFragment implements SocialImpl {

    @Nullable
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return portOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qd_social_users_around_fragment, container, false);
    }
}
