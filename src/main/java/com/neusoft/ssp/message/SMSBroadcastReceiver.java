/*
 * Receives broadcast SMS PDUs and joins the bodies of all parts in one broadcast. When the last
 * part is read, it hands the joined text, the sender and a formatted timestamp to a
 * MessageListener.
 */
package com.neusoft.ssp.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    private int index = 0;
    private int length_id = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The pdus extra holds one raw byte array per message part, and each is parsed with
        // SmsMessage.createFromPdu.
        Object[] smsObj = (Object[]) bundle.get("pdus");
        int Length = smsObj.length;
        String strHead = "";
        for (Object o : smsObj) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) o);
            String strAddress = sms.getDisplayOriginatingAddress();
            strHead = strHead + sms.getMessageBody();
            long timedate = sms.getTimestampMillis();
            Date date = new Date(timedate);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = df.format(date);

            // The listener fires on the part whose position equals the PDU count. With 3 PDUs,
            // length_id runs 1, 2, 3 and the listener fires once. The counter resets after the
            // last part, with or without a listener.
            if (Length == length_id) {
                // Sender and date come from the last part. The key is sender, underscore and
                // counter, as in 10086_0 then 10086_1, and the counter moves only when a listener
                // received the message.
                String strCachePK = strAddress + "_" + index;
                if (mMessageListener != null) {
                    mMessageListener.OnReceived(strCachePK, strAddress, strHead, strDate);
                    index++;
                }
                length_id = 0;
            }
            length_id++;
        }

    }

    public interface MessageListener {
        void OnReceived(String strCachePK, String strAddress, String strHead, String strDate);
    }

    /**
     * Static, so setting it through any receiver instance sets it for every instance.
     */
    private static MessageListener mMessageListener;

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

}
