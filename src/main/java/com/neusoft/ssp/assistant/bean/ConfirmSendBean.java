package com.neusoft.ssp.assistant.bean;

/** EventBus event: a friend request was sent. */
public class ConfirmSendBean {
}
