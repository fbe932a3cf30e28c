/*
 * Reads a picked contact's name and mobile number from the contacts provider. readContact loads
 * the contact row behind the given uri. When that row reports a phone number, it queries the
 * contact's phone rows and keeps the number and display name of a mobile-type row. It returns a
 * two-element array: the trimmed name, then the number passed through TextHelper.cleanPhone. With
 * no mobile row, both values start as empty strings.
 */
package com.qualatec.express.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import droid.frame.utils.misc2.TextHelper;

public class ContactPicker {

    @SuppressWarnings("deprecation")
    public String[] readContact(Activity activity, Uri uri) {
        String phoneNum = "", phoneName = "";
        // ---get the contact
        Cursor cursor = activity.managedQuery(uri, null, null, null, null);
        // The uri names one contact, so only its first row is read.
        cursor.moveToFirst();

        // ---check whether the contact has a phone number
        int hasPhone = cursor.getInt(cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

        // HAS_PHONE_NUMBER above zero is required before the phone rows are queried; otherwise
        // name and number stay empty.
        if (hasPhone > 0) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // ---get all phone numbers for this contact
            Cursor phones = activity
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);

            // Every phone row is walked, and a later mobile row overwrites an earlier one, so a
            // contact with two mobile numbers yields the last.
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    // phoneType holds the NUMBER column index and phoneIdx the DISPLAY_NAME column
                    // index, so the name comes from the phone row.
                    int phoneType = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int phoneIdx = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    switch (phones
                            .getInt(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneNum = phones.getString(phoneType);
                            phoneName = phones.getString(phoneIdx);
                            break;
                    }
                    phones.moveToNext();
                }
                phones.close();
            }
        }

        // The managed query cursor is closed here only below Ice Cream Sandwich, and only if it is
        // still open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && !cursor.isClosed()) {
            cursor.close();
        }
        phoneNum = TextHelper.cleanPhone(phoneNum);

        return new String[] {
                phoneName.trim(), phoneNum
        };
    }

}
