/*
 * Reads phone-number rows from the Android contacts provider into SortModel items and sorts them
 * into letter groups. getPhoneContacts filters the rows and builds the items, taking each sort key
 * from PinyinUtil. sortContectList then orders them with the same PinyinUtil comparator and marks
 * where each letter group begins.
 */
package com.neusoft.ssp.assistant.phone.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.util.MTextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContectListUtil {
    private static ContectListUtil instance;

    private Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * This column order fixes the cursor indexes read below: 0 name, 1 sort_key, 2 number, 3
     * photo_id, 4 contact id.
     */
    private String[] contactsStrings = new String[]{//主要是这5个参数
            ContactsContract.PhoneLookup.DISPLAY_NAME,//姓名:将其单独拿出来，方便后期的判断
            "sort_key",  //A,B,C 等组织排序需要这个参数
            ContactsContract.CommonDataKinds.Phone.NUMBER,//号码
            "photo_id",//图片
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID//联系人id
    };

    public static ContectListUtil getInstance() {
        if (instance == null) instance = new ContectListUtil();
        return instance;
    }

    /**
     * 根据SortModel类中的属性进行排序：按名称的首字母组织排序，
     * 并标记每个首字母分组的第一个位置
     */
    public List<SortModel> sortContectList(List<SortModel> list) {
        if (list != null) {
            // Sorts in place, so the caller's list is reordered and the same object is returned.
            Collections.sort(list, PinyinUtil.getInstance());
            String first = "";
            String currentFirst = "";
            SortModel model = null;
            for (int i = 0; i < list.size(); i++) {
                model = list.get(i);
                currentFirst = model.getSortKey();
                // Example: keys A, A, B, # mark indexes 0, 2 and 3; index 0 is marked because the
                // running key starts empty and sort keys are single characters.
                if (!first.equals(currentFirst)) {
                    model.setRepresentPosition(i);
                }
                first = currentFirst;
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 获得系统所有联系人：只保留有姓名且号码有效的记录
     */
    public List<SortModel> getPhoneContacts(BaseActivity context) {
        if (context == null) return null;
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) return null;
        if (contactsStrings == null) return null;
        Cursor phoneCursor = null;
        try {
            // A failed query and a null cursor both give null, while a query with no rows gives an
            // empty list.
            phoneCursor = resolver.query(uri, contactsStrings, null, null,
                    null);
        } catch (Exception e) {
            return null;
        }
        if (phoneCursor == null) return null;
        List<SortModel> contactslist = new ArrayList<SortModel>();
        if (phoneCursor.moveToFirst()) {
            // Phone.CONTENT_URI returns one row per phone number, so a contact with two valid
            // numbers becomes two items.
            while (!phoneCursor.isAfterLast()) {
                SortModel item = new SortModel();

                // Each skip must move the cursor forward before continue, or the loop would read
                // the same row forever.
                if (TextUtils.isEmpty(phoneCursor.getString(0))) {
                    phoneCursor.moveToNext();
                    continue;
                }

                if (TextUtils.isEmpty(phoneCursor.getString(2))) {
                    phoneCursor.moveToNext();
                    continue;
                }

                // Rows whose number fails MTextUtil.isTel are dropped, as are rows missing a name
                // or a number.
                if (!MTextUtil.isTel(phoneCursor.getString(2))) {
                    phoneCursor.moveToNext();
                    continue;
                }
                item.setName(phoneCursor.getString(0));
                item.setNumber(phoneCursor.getString(2));
                item.setTemp_first(phoneCursor.getString(1));
                item.setIcon_id(phoneCursor.getLong(3));
                // The sort key comes from the provider's sort_key column, not from the display
                // name.
                item.setSortKey(PinyinUtil.getInstance().getSortKey(phoneCursor.getString(1)));

                contactslist.add(item);

                phoneCursor.moveToNext();//将游标移动到下一条记录
            }
        }
        phoneCursor.close();
        return contactslist;
    }
}
