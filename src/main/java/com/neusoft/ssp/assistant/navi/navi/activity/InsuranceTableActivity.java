/*
 * Runs an insurance application form: it collects the insured person's name, ID type and number,
 * phone, plate, frame number, seat count and start date, and shows the end date derived from the
 * period passed in by the caller. Tapping the buy button checks every field with JudgeUtils,
 * requires the agreement button to be selected, and then sends an underwriting request through the
 * shared RestProcessSDK singleton. The answer comes back through the callback registered in
 * setruibaoCallback; on success it opens InsuranceCheckActivity with the order, price, payment
 * link and a copy of the form. One wheel overlay serves both the ID-type and the seat-count
 * choices; choosewhich, ispickerlistener and chooseType carry the choice from the wheel to the
 * confirm button.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.restprocess.sdk.bean.request.Result;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestAdjuster;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestInsureSearch;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPremiumTrial;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryAllOrder;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryOrder;
import com.neusoft.restprocess.sdk.restprocess.CallBackRestSdk;
import com.neusoft.restprocess.sdk.restprocess.RestProcessSDK;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.utils.JudgeUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.PickerScrollView;
import com.neusoft.ssp.assistant.navi.navi.utils.Pickers;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pickerview.TimePickerView;
import pickerview.listener.CustomListener;

/**
 * Handles every click in the form itself; onClick dispatches on the view id, so a view only reacts
 * once setclick or setpicker has registered this activity as its listener.
 */
public class InsuranceTableActivity extends BaseActivity  implements View.OnClickListener{
    private ViewTitleBar titleBar;//标题栏
    private RelativeLayout rl_insurance_startdate;//开始日期
    private TextView tv_insuranxe_startdate;
    private TextView tv_insurance_enddate;//结束日期
    private Button btn_tablebuy;//投保
    private TextView tv_tbxz;//投保须知
    private TextView tv_crpa;
    private TextView tv_ywsh;
    private Button btn_accept;//是否接收协议
    private TimePickerView datepicker;//投保日期
    //身份信息录入
    private TextView tv_idcard;//身份证
    private EditText edit_name;
    private EditText edit_idnum;
    private EditText edit_phonenum;
    private EditText edit_chejianum;
    private EditText et_carid;
    private TextView tv_carid;
    private TextView tv_zuoweicount;
    private TextView tv_insurance_perod;//保险周期
    private RelativeLayout rl_filloutname;//提醒全部填写
    private RelativeLayout rl_idNUM;
    private RelativeLayout rl_carID;
    private RelativeLayout rl_fillout_phonenum;
    private RelativeLayout rl_fillout_chejia;
    private String peroid_insurance;//保险周期
    //picker滚轮相关
    private RelativeLayout picker_rel;//picker整体父控件
    private PickerScrollView pickerscrlllview;//picker
    private  TextView bt_yes;
    private String[] name;
    private String[] id;
    private List<Pickers> list_id;//属性集合
    private List<Pickers> list_zuowei;//座位
    private String chooseType;//确定选择的滚轮内容
    /**
     * Any value other than 0 takes the seat-count branch on confirm, including the initial -1.
     */
    private int choosewhich = -1;//0 表示证件类型 1 表示座位个数
    /**
     * Because the flag is reset after each confirm, confirming without scrolling writes the
     * default rather than the earlier pick: choose 护照, reopen the wheel and confirm at once, and
     * the label returns to 身份证 with code "11".
     */
    private boolean ispickerlistener = false;//防止用户出现第二次点击确定时未滚轮所以 当第二次确定时不取存放在成员变量中的值
    //输入校验标志
    private boolean isfillname = false;
    private boolean isfillIDNUM = false;
    private boolean isfillPhoneNUM = false;
    private boolean isfillCarID = false;
    private boolean isfillchejia= false;
    /**
     * Read from the launching intent's "messageID" extra, sent with the underwriting request and
     * forwarded to the confirmation screen.
     */
    private String MessageID;//消息ID
    private String orderID;//核保成功后的订单ID
    private String insurance_money;//核保成功后的保险金额
    private String payURL;
    /**
     * Holds the SDK singleton, which keeps a single callback slot: whichever screen called
     * setCallBackSdk last receives the responses.
     */
    private RestProcessSDK restProcessSDK = null;
    /**
     * The defaults match what the form shows before any choice: code "11" pairs with the label
     * 身份证, and "5" is the entry preselected at index 4 of the seat wheel.
     */
    private String chooseIDtype = "11";//证件类型
    private String choosezuoweicount = "5";//座位个数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // restProcessSDK is only assigned in portOnCreate, so the null check leaves the callback
        // untouched when that setup has not run.
        super.onResume();
        // The confirmation screen replaces the shared SDK callback; taking it back here releases
        // that screen and lets the next underwriting answer reach this form.
        if (restProcessSDK != null) {
            setruibaoCallback();
        }
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.insurance_person_info);
        restProcessSDK = RestProcessSDK.getInstance();
        titleBar = (ViewTitleBar) findViewById(R.id.titlebar_insurance_table);
        rl_insurance_startdate = (RelativeLayout) findViewById(R.id.rl_insurance_startdate);
        tv_insuranxe_startdate = (TextView)findViewById(R.id.tv_insuranxe_startdate);
        tv_insurance_enddate = (TextView)findViewById(R.id.tv_insurance_enddate);
        tv_insurance_perod = (TextView)findViewById(R.id.tv_insurance_perod);
        btn_tablebuy =(Button) findViewById(R.id.btn_tablebuy);
        tv_tbxz= (TextView) findViewById(R.id.tv_tbxz);
        tv_crpa = (TextView)findViewById(R.id.tv_crpa);
        tv_ywsh = (TextView) findViewById(R.id.tv_ywsh);
        btn_accept =(Button)findViewById(R.id.btn_accept);
        //下面是身份信息录入
        tv_idcard = (TextView)findViewById(R.id.tv_idcard);
        edit_name = (EditText)findViewById(R.id.edit_name);
        tv_zuoweicount = (TextView) findViewById(R.id.tv_zuoweicount);
        edit_idnum = (EditText) findViewById(R.id.edit_idnum);
        edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
        et_carid = (EditText) findViewById(R.id.et_carid);
        tv_carid = (TextView)findViewById(R.id.tv_carid);
        edit_chejianum = (EditText) findViewById(R.id.edit_chejianum);
        rl_filloutname = (RelativeLayout) findViewById(R.id.rl_filloutname);
        rl_idNUM = (RelativeLayout) findViewById(R.id.rl_idNUM);
        rl_fillout_phonenum = (RelativeLayout) findViewById(R.id.rl_fillout_phonenum);
        rl_carID = (RelativeLayout) findViewById(R.id.rl_carID);
        rl_fillout_chejia = (RelativeLayout) findViewById(R.id.rl_fillout_chejia);
        //为姓名设置输入监听
        edit_name.addTextChangedListener(watcher);
        setclick();
        getdata();
        initdatepicker();
        settitlebar();
        setpicker();//设置Picker各种属性
        setruibaoCallback();
    }

    /**
     * Replaces the SDK's callback with one in which only restResponseAdjuster acts. Every other
     * response type arrives in an empty method and is dropped.
     */
    private void setruibaoCallback() {
        restProcessSDK.setCallBackSdk(new CallBackRestSdk() {
            @Override
            public void restResponsePremiumTrial(ResponseRestPremiumTrial responseRestPremiumTrial) {

            }

            @Override
            public void restResponseAdjuster(ResponseRestAdjuster responseRestAdjuster) {
                // Closes the waiting dialog opened after the request at the buy click; this runs
                // before the result code is checked, so it closes on failure too.
                dismissDialog();//隐藏等待动画
                // Only the exact code "SUCCESS" is an underwriting; a refusal or a failed request
                // shows the failure toast and the form stays.
                if (!"SUCCESS".equals(responseRestAdjuster.getResult().getCode())) {
                    showShortToast("核保失败！");
                    return;
                }
                //核保出来，跳转核保成功页面
                orderID = responseRestAdjuster.getOrderID();//核保成功后返回的订单ID
                insurance_money = responseRestAdjuster.getProduct().getTotalPremium();//保险价格
                payURL = responseRestAdjuster.getPayUrl();//获取支付页面链接
                Log.e("DTQ"," tableactivity payURL = "+payURL);
                //核保结束后跳转支付页面
                Intent intent = new Intent(InsuranceTableActivity.this,InsuranceCheckActivity.class);
                intent.putExtra("OrderID",orderID);
                intent.putExtra("insurance_money",insurance_money);
                intent.putExtra("payURL",payURL);
                intent.putExtra("name",edit_name.getText().toString());
                intent.putExtra("IDtype",tv_idcard.getText().toString());
                intent.putExtra("IDNUM",edit_idnum.getText().toString());
                intent.putExtra("phoneNum",edit_phonenum.getText().toString());
                intent.putExtra("carID",tv_carid.getText().toString()+et_carid.getText().toString());
                intent.putExtra("chejiaNum",edit_chejianum.getText().toString());
                intent.putExtra("seatcount",tv_zuoweicount.getText().toString());//座位数
                intent.putExtra("startdate",tv_insuranxe_startdate.getText().toString());//投保开始时间
                intent.putExtra("enddate",tv_insurance_enddate.getText().toString());//投保结束时间
                intent.putExtra("period",tv_insurance_perod.getText().toString());
                intent.putExtra("messageID",MessageID);
                startActivityByAnim(intent);
                Log.e("DTQ","订单号 = "+responseRestAdjuster.getOrderID()+ " getTotalPremium = "+responseRestAdjuster.getProduct().getTotalPremium());
            }

            @Override
            public void restResponseQueryAllOrder(ResponseRestQueryAllOrder responseRestQueryAllOrder) {
                //查询所有订单
                //不用写
            }

            @Override
            public void restResponseGetOrderDetail(ResponseRestQueryOrder responseRestQueryOrder) {

            }

            @Override
            public void restResponseUpdateOrder(Result result) {

            }

            @Override
            public void restResponsePaymentLink(ResponseRestPaymentLink responseRestPaymentLink) {

            }

            @Override
            public void restResponseInsureResultSearch(ResponseRestInsureSearch responseRestInsureSearch) {

            }
        });
    }

    /**
     * One PickerScrollView is shared by both choices. The select listener and the confirm handler
     * are attached once here, and each opening only swaps the data.
     */
    private void setpicker() {
        picker_rel = (RelativeLayout)findViewById(R.id.picker_rel);
        pickerscrlllview = (PickerScrollView)findViewById(R.id.pickerscrlllview);
        bt_yes = (TextView)findViewById(R.id.picker_yes);
        pickerscrlllview.setOnSelectListener(pickerListener);
        bt_yes.setOnClickListener(this);
        tv_zuoweicount.setOnClickListener(this);
    }


    /**
     * 初始化座位个数
     */
    private void initZuoWeiCountData() {
        // The list and the shared id and name arrays are rebuilt on every opening.
        // setSelected(4,1) preselects index 4, the entry "5", which matches the default seat
        // count.
        list_zuowei = new ArrayList<Pickers>();
        id = new String[]{"1","2","3","4","5","6","7"};
        name = new String[]{"1","2","3","4","5","6","7"};
        for (int i = 0; i < name.length; i++) {
            list_zuowei.add(new Pickers(name[i],id[i]));
        }
        pickerscrlllview.setData(list_zuowei,1);
        pickerscrlllview.setSelected(4,1);
    }

    /**
     * 初始化IDcard
     */
    private void initIDCardData() {
        // Index 0 preselects 身份证. The ids "1" to "4" stored here are not the codes sent; the
        // confirm handler maps the chosen label to "11" to "14".
        list_id = new ArrayList<Pickers>();
        id = new String[]{"1","2","3","4"};
        name = new String[]{"身份证","护照","军官证","户口本"};
        for (int i = 0; i < name.length; i++) {
            list_id.add(new Pickers(name[i],id[i]));
        }
        pickerscrlllview.setData(list_id,0);
        //第一个参数为选择默认值索引 第二个参数为选定滚轮的位置
        pickerscrlllview.setSelected(0,0);
    }

    /**
     * With no "insurance_peroid" extra the period view shows empty text. showenddate then matches
     * no case and the end date stays blank, and the buy click returns before sending.
     */
    private void getdata() {
        Intent intent  = getIntent();
        peroid_insurance = intent.getStringExtra("insurance_peroid");
        tv_insurance_perod.setText(peroid_insurance);//设置保险周期
        MessageID = intent.getStringExtra("messageID");
    }

    /**
     * Shows tomorrow as the default start date and its derived end date, then builds the date
     * wheel used to change the start date.
     */
    private void initdatepicker() {
        Calendar startdate;
        startdate = Calendar.getInstance();
        //获取格式化后的当前系统时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        Date date = new Date(System.currentTimeMillis());
        //开始日期默认为第二天
        startdate.add(Calendar.DATE,+1);
        tv_insuranxe_startdate.setText(format.format(startdate.getTime()));
        // End date is computed from the start date written just above.
        showenddate(tv_insurance_perod.getText().toString(),startdate.getTime(),format);
        //可选范围的上限
        startdate.set(2099,11,31);
        Calendar mincalendar = Calendar.getInstance();
        mincalendar.set(1910,0,1);
        //系统当前时间
        Calendar selectchedule = Calendar.getInstance();
        //下方是安装"自定义的Picker  注意CustomListener 文件本身就是自定义的文件"
        datepicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                tv_insuranxe_startdate.setText(simpleDateFormat.format(date));
                Log.e("DTQ","date = "+date+"year = "+date.getYear());
                showenddate(tv_insurance_perod.getText().toString(),date,simpleDateFormat);
            }
        }).setDate(selectchedule).setRangDate(mincalendar,startdate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own buttons. Finish calls returnData, which hands
                // the wheel's date to the OnTimeSelectListener above, before dismissing; cancel
                // only dismisses, so the labels keep their values.
                final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView cancel  = (TextView)v.findViewById(R.id.iv_cancel);
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datepicker.returnData();
                        datepicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datepicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true,true,true,false,false,false}).setLineSpacingMultiplier(2.5f).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.unConnectedBaseGray)).build();
    }

    /**
     * 判断结束时间
     * @param s 投保周期
     * @param date 开始时间
     * @param simpleDateFormat 时间格式化
     */
    private void showenddate(String s, Date date, SimpleDateFormat simpleDateFormat) {
        // Each case copies the start date into a new Calendar, so the Date passed in is not
        // changed. Month and year steps clamp to the last valid day: the 31st plus one month,
        // going into a 30-day month, gives the 30th. A label that matches no case leaves the
        // end-date view unchanged.
        switch (s) {
            case "一天" :
                    Calendar enddate = Calendar.getInstance();
                    enddate.setTime(date);
                    enddate.add(Calendar.DATE,+1);
                    tv_insurance_enddate.setText(simpleDateFormat.format(enddate.getTime()));
                break;
            case "一个月" :
                Calendar enddate1 = Calendar.getInstance();
                enddate1.setTime(date);
                enddate1.add(Calendar.MONTH,+1);
                tv_insurance_enddate.setText(simpleDateFormat.format(enddate1.getTime()));
                break;
            case "一个季度" :
                Calendar enddate2 = Calendar.getInstance();
                enddate2.setTime(date);
                enddate2.add(Calendar.MONTH,+3);
                tv_insurance_enddate.setText(simpleDateFormat.format(enddate2.getTime()));
                break;
            case "一年" :
                Calendar enddate3 = Calendar.getInstance();
                enddate3.setTime(date);
                enddate3.add(Calendar.YEAR,+1);
                tv_insurance_enddate.setText(simpleDateFormat.format(enddate3.getTime()));
                break;
        }
    }

    //添加相关点击事件
    private void setclick() {
        rl_insurance_startdate.setOnClickListener(this);
        btn_tablebuy.setOnClickListener(this);
        tv_ywsh.setOnClickListener(this);
        tv_crpa.setOnClickListener(this);
        tv_tbxz.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        tv_idcard.setOnClickListener(this);
    }

    //设置标题栏内容
    private void settitlebar() {
        titleBar.setLeftBackBtn(null);
        titleBar.setCenterTv("投保信息录入");
    }

    //输入变化监听
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(edit_name.getText().toString())) {
                isfillname = false;
                rl_filloutname.setVisibility(View.VISIBLE);
            } else {
                isfillname= true;
                rl_filloutname.setVisibility(View.GONE);
            }
            // A hint row is shown exactly when its JudgeUtils check returns false.
            if (JudgeUtils.is18ByteIdCardComplex(edit_idnum.getText().toString()) == false) {
                isfillIDNUM = false;
                rl_idNUM.setVisibility(View.VISIBLE);
            } else {
                isfillIDNUM = true;
                rl_idNUM.setVisibility(View.GONE);
            }
            if (JudgeUtils.checkCellphone(edit_phonenum.getText().toString()) == false) {
                isfillPhoneNUM = false;
                rl_fillout_phonenum.setVisibility(View.VISIBLE);
            } else {
                isfillPhoneNUM = true;
                rl_fillout_phonenum.setVisibility(View.GONE);
            }
            // The plate is checked on the same prefix-plus-body string that is later sent.
            if (JudgeUtils.isCar(tv_carid.getText().toString()+et_carid.getText().toString()) == false) {
                isfillCarID = false;
                rl_carID.setVisibility(View.VISIBLE);
            } else {
                isfillCarID = true;
                rl_carID.setVisibility(View.GONE);
            }
            if (JudgeUtils.isCarjao(edit_chejianum.getText().toString()) == false) {
                isfillchejia = false;
                rl_fillout_chejia.setVisibility(View.VISIBLE);
            } else {
                isfillchejia = true;
                rl_fillout_chejia.setVisibility(View.GONE);
            }
            if (isfillname && isfillIDNUM && isfillPhoneNUM && isfillCarID && isfillchejia) {
                //提交按钮可以点了
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_insurance_startdate:
                    // datepicker is built in portOnCreate through initdatepicker, so it exists by
                    // the time this row can be tapped.
                    datepicker.show();
                break;
            case R.id.tv_tbxz:
                Intent intent1 = new Intent(InsuranceTableActivity.this,InsuranceTipsActivity.class);
                intent1.putExtra("insurancetips",1);
                startActivityByAnim(intent1);
                break;
            case R.id.tv_crpa:
                Intent intent2 = new Intent(InsuranceTableActivity.this,InsuranceTipsActivity.class);
                intent2.putExtra("insurancetips",2);
                startActivityByAnim(intent2);
                break;
            case R.id.tv_ywsh:
                Intent intent3 = new Intent(InsuranceTableActivity.this,InsuranceTipsActivity.class);
                intent3.putExtra("insurancetips",3);
                startActivityByAnim(intent3);
                break;
            // The validity of every field is recomputed here, so the send decision never depends
            // on a stale flag from the watcher.
            case R.id.btn_tablebuy:
                //这里需要首先判断用户是否全部填写
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    isfillname = false;
                    rl_filloutname.setVisibility(View.VISIBLE);
                } else {
                    isfillname= true;
                    rl_filloutname.setVisibility(View.GONE);
                }
                if (JudgeUtils.is18ByteIdCardComplex(edit_idnum.getText().toString()) == false) {
                    isfillIDNUM = false;
                    rl_idNUM.setVisibility(View.VISIBLE);
                } else {
                    isfillIDNUM = true;
                    rl_idNUM.setVisibility(View.GONE);
                }
                if (JudgeUtils.checkCellphone(edit_phonenum.getText().toString()) == false) {
                    isfillPhoneNUM = false;
                    rl_fillout_phonenum.setVisibility(View.VISIBLE);
                } else {
                    isfillPhoneNUM = true;
                    rl_fillout_phonenum.setVisibility(View.GONE);
                }
                if (JudgeUtils.isCar(tv_carid.getText().toString()+et_carid.getText().toString()) == false) {
                    isfillCarID = false;
                    rl_carID.setVisibility(View.VISIBLE);
                } else {
                    isfillCarID = true;
                    rl_carID.setVisibility(View.GONE);
                }
                if (JudgeUtils.isCarjao(edit_chejianum.getText().toString()) == false) {
                    isfillchejia = false;
                    rl_fillout_chejia.setVisibility(View.VISIBLE);
                } else {
                    isfillchejia = true;
                    rl_fillout_chejia.setVisibility(View.GONE);
                }
                // Besides the five field checks, the agreement button must be in its selected
                // state, which is toggled by the btn_accept case.
                if (isfillname && isfillIDNUM && isfillPhoneNUM && isfillCarID && isfillchejia && btn_accept.isSelected()) {
                    //这里就可是发起核保了 调用接口
                    Log.e("DTQ","userId = "+ UserUtils.getInstance().getUserInfo().userId+"message = "+MessageID
                            +" name = "+edit_name.getText()+"IDNUM = "+edit_idnum.getText()+"IDType = "+chooseIDtype+"phoneNum = "
                            +edit_phonenum.getText()+"carID = "+tv_carid.getText().toString()+et_carid.getText().toString()+"chejianum = "+edit_chejianum.getText()
                            +"choosezuoweicount = "+choosezuoweicount+"tv_insurance_perod = "+tv_insurance_perod.getText()
                            +"tv_insuranxe_startdate = "+tv_insuranxe_startdate.getText()+"tv_insurance_enddate = "+tv_insurance_enddate.getText().toString());
                    // Stays empty for any period not listed below, and an empty code is what gets
                    // sent.
                    String period = "";
                    // Without a period extra the click returns here, before any request or dialog.
                    if (peroid_insurance == null) return;
                    //保险周期代码: 01 一天, 02 一月, 03 一季, 04 一年
                    if ("一天".equals(peroid_insurance)) {
                        period = "01";
                    }
                    if ("一个月".equals(peroid_insurance)) {
                        period = "02";
                    }
                    if ("一个季度".equals(peroid_insurance)) {
                        period = "03";
                    }
                    if ("一年".equals(peroid_insurance)) {
                        period = "04";
                    }
                    // The request carries the ID-type code from chooseIDtype, the joined plate
                    // string, the seat count as text and the start and end dates as shown in
                    // yyyy-MM-dd. Its answer comes back asynchronously through
                    // restResponseAdjuster.
                    restProcessSDK.restProcessAdjuster(""+ UserUtils.getInstance().getUserInfo().userId,MessageID
                            ,edit_name.getText().toString(),edit_idnum.getText().toString(),chooseIDtype,"01",edit_phonenum.getText().toString(),
                            "1",tv_carid.getText().toString()+et_carid.getText().toString(),edit_chejianum.getText().toString(),choosezuoweicount,
                            period,tv_insuranxe_startdate.getText().toString(),tv_insurance_enddate.getText().toString(),"1","",HostSetting.host("www.baidu.com"),"wap","中华乘意险");
                    // The dialog stays up until restResponseAdjuster runs and dismisses it.
                    showDialog("正在进行核保");
                }
                break;
            case R.id.btn_accept:
                // The selected state serves as the agreement checkbox and is read only by the buy
                // check above.
                btn_accept.setSelected(!btn_accept.isSelected());
                break;
            case R.id.tv_idcard://初始化证件类型
                    // The list is loaded into the shared wheel and choosewhich is set before the
                    // overlay appears, so the confirm button knows which field to update.
                    initIDCardData();
                    choosewhich = 0;
                    picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_zuoweicount://初始化座位个数
                initZuoWeiCountData();
                choosewhich = 1;
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.picker_yes:
                // The overlay is hidden first, then the pick is applied according to choosewhich.
                picker_rel.setVisibility(View.GONE);
                if (choosewhich == 0) {//0 选证件 1选座位个数
                    if (ispickerlistener == true) {//滚轮有变动 无变动使用默认值
                        tv_idcard.setText(chooseType);
                        // The labels compared here are the names loaded in initIDCardData. A label
                        // outside these four would update the text but keep the previous code.
                        if (chooseType.equals("身份证")) {
                            chooseIDtype = "11";
                        } else if (chooseType.equals("护照")) {
                            chooseIDtype = "12";
                        } else if (chooseType.equals("军官证")) {
                            chooseIDtype = "13";
                        }else if (chooseType.equals("户口本")) {
                            chooseIDtype = "14";
                        }
                    } else {
                        tv_idcard.setText("身份证");
                        chooseIDtype = "11";
                    }
                } else {
                    if (ispickerlistener == true) {//滚轮有变动 无变动使用默认值
                        // The seat count is sent as the shown text itself, one of "1" to "7".
                        choosezuoweicount = chooseType;
                        tv_zuoweicount.setText(chooseType);
                    } else {
                        tv_zuoweicount.setText("5");
                        choosezuoweicount = "5";
                    }
                }
                // Clearing the flag makes the next confirm ignore chooseType unless the wheel is
                // scrolled again.
                ispickerlistener = false;
                break;
        }
    }
    //重写pickerListener监听
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            ispickerlistener = true;//当滚轮滚动后点击确定进行值的更新
            Log.e("DTQ","选择的内容是 = "+ pickers.getShowConetnt());
            chooseType = pickers.getShowConetnt();
        }
    };
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
}
