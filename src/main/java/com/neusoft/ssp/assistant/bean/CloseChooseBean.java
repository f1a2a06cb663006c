package com.neusoft.ssp.assistant.bean;

/**
 * @Desc 关闭多选按钮,在点击关闭,或选完语音之后由语音的fragement发出,在显示仪表上下按钮的fragment接收
 */

public class CloseChooseBean {
}
