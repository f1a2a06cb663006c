package com.neusoft.ssp.assistant.netty.vo;

/** Request and push 410: a piece of talk (AAC in Base64), the last one with isEnd 1. */
public class TalkVo {
    private String content;
    private int type;
    private int isEnd;
    private int groupId;
    private int userId;
    private int index;
    private String name;

    public TalkVo() {
    }

    public TalkVo(String content, int type, int isEnd) {
        this.content = content;
        this.type = type;
        this.isEnd = isEnd;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getUserId() {
        return userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
