/*
 * Looks up a picked contact's name and mobile number from the contacts provider. It reads the
 * contact row at the given URI, and if it has phone numbers it queries that contact's phone rows
 * and keeps the name and number from a mobile-type row. The returned pair is {name, number}, with
 * the number passed through TextHelper.cleanPhone and the name trimmed, and both default to empty
 * strings when no mobile row is found.
 */
package com.qualatec.express.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import droid.frame.utils.misc2.TextHelper;

/**
 * 获取联系人信息
 */
public class ContactUtils {

    public String[] getContactPhone(Activity context, Uri uri) throws Exception {
        Cursor cursor = context.managedQuery(uri, null, null, null, null);
        // Only the first row of the picked URI is read; the picker URI points at a single contact.
        cursor.moveToFirst();
        int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String phoneNum = "";
        String contactName = "";
        String[] _result;
        if (phoneCount > 0) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are matched by CONTACT_ID bound as a selection argument, using the _ID
            // read from the contact row.
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int strPhoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Only TYPE_MOBILE rows are kept and each one overwrites the last, so with two
                    // mobile numbers the later row wins; home or work numbers leave the result
                    // empty.
                    switch (strPhoneType) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneNum = phones.getString(numberIndex);
                            contactName = phones.getString(nameIndex);
                            break;
                    }
                    phones.moveToNext();
                }
                phones.close();
            }
        }
        // The managed contact cursor is closed here only on releases before Ice Cream Sandwich.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        phoneNum = TextHelper.cleanPhone(phoneNum);
        contactName = contactName.trim();
        // Callers read index 0 as the name and index 1 as the phone.
        _result = new String[]{contactName, phoneNum};
        return _result;
    }
}
