package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 电台节目详情
 */
public class DjDetail extends BaseBean {

    /**
     * {
     * 'code': '200',
     * 'program': {
     * 'zhiyin': '',
     * 'buyed': 'false',
     * 'mainTrackId': 29453904,
     * 'adIconUrl': '',
     * 'radio': { },
     * 'adUrl': '',
     * 'al': {
     * 'id': 13552,
     * 'name': '2017Q3宝宝日历',
     * 'picStr': '0',
     * 'pic': '0'
     * },
     * 'originSongSimpleData': '',
     * 'icon': {
     * 'sampleText': ''
     * },
     * 'description': '',
     * 'coverImgUrl': 'http: \/\/p3.music.126.net\/9M_aQGimItxMcXXSxmFTCQ==\/109951163028990168.jpg',
     * 'description': '<![CDATA[宝宝日历09月第一期]]>',
     * 'name': '宝宝日历09月第一期',
     * 'shouldAuth': 'false',
     * 'song': {
     * 'id': 29453904,
     * 'h': {
     * 'vd': 2487.23,
     * 'sr': 44100,
     * 'bt': 320000,
     * 'size': 99491145,
     * 'sc': 30
     * },
     * 'l': {
     * 'vd': 2.4270000000000001,
     * 'sr': 44100,
     * 'bt': 32000,
     * 'size': 9948320,
     * 'sc': 30
     * },
     * 'al': {
     * 'picStr': '109951163035341675',
     * 'id': 2604131087,
     * 'picId': 109951163035341680,
     * 'name': '孕期故事指南'
     * },
     * 'a': 0,
     * 'audition': {
     * 'vd': 2.4270000000000001,
     * 'sr': 44100,
     * 'bt': 32000,
     * 'size': 9948320,
     * 'sc': 30
     * },
     * 'br': 128000,
     * 'sr': 44100,
     * 'ar': [
     * {
     * 'name': '',
     * 'id': 0
     * },
     * {
     * 'name': '',
     * 'id': 0
     * }
     * ],
     * 'dt': 2547324,
     * 'no': 0,
     * 'cd': '1',
     * 'sc': 30
     * },
     * 'historySongSimpleData': '',
     * 'songId': 29453904,
     * 'programFeeType': 0,
     * 'privacy': '0',
     * 'id': 959829903,
     * 'radioId': 794063217,
     * 'duration': 2547324,
     * 'createTime': 1505181234653,
     * 'mp3Url': '',
     * 'trackId': 29453904
     * }
     * ],
     * }
     */

    @SerializedName("code")
    public int code;
    /**
     * code is an int; a quoted value such as '200' still reads into it. program is null when
     * absent. Only its name, id, songs and description are mapped, so keys like coverImgUrl or
     * duration in the sample are dropped.
     */
    @SerializedName("program")
    public Program program;
}
