/*
 * Lists the user's emergency contacts from the server and lets the user send a contact's id to the
 * setEmergencyContact endpoint or open a dialog to add one. When the list names a main contact,
 * its phone number is written to the connected device through MainService. onCreate binds the
 * service and builds the adapter over the contacts list. Every onResume calls loadContacts, which
 * fetches and parses the list on an OkHttp thread and hands the result to the UI thread to replace
 * the list contents. mainService is set asynchronously, so any code that reads it must allow null.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.service.MainService;
import com.telnemex.intelligencedevicecontrol.utils.MyGridView;

import app.adapter.ContactsAdapter;
import app.listener.AddContactClickListener;
import app.listener.ContactsDismissDialogListener;
import app.listener.SetDefaultContactCallback;
import app.ble.model.LoginInfo;
import app.ble.model.ContactInfo;
import app.ble.model.UserInfo;
import app.util.ByteUtils;
import app.util.PreferenceHelper;

import common.util.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    @BindView(R.id.contacts_grid_view)
    public MyGridView mGridView;
    @BindView(R.id.no_info_tv)
    public TextView noInfoTv;
    /**
     * Shared with contactsAdapter. It is only cleared and refilled in place on the UI thread,
     * never reassigned, so the instance given to the adapter's constructor is the one that
     * changes.
     */
    public List<ContactInfo> contacts = new ArrayList<>();
    public AlertDialog alertDialog;
    public ContactsAdapter contactsAdapter;
    /**
     * Null until onServiceConnected runs. It is not reset on disconnect, so it can keep pointing
     * at the last bound service.
     */
    public MainService mainService;
    public LoginInfo loginInfo;
    /**
     * Read once in onCreate and sent as the token header on every request made here.
     */
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        Intent intent = new Intent(this, MainService.class);
        // BIND_AUTO_CREATE starts MainService if it is not running. The matching unbindService is
        // in onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        UserInfo.getUserInfoBean(this);
        loginInfo = LoginInfo.getLoginInfoBean(this);
        token = loginInfo.getToken();
        contactsAdapter = new ContactsAdapter(ContactsActivity.this, contacts, new ContactsListener(ContactsActivity.this));
        mGridView.setAdapter(contactsAdapter);
        contactsAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the adapter shows, so the id posted is the server id
                // of the tapped cell.
                createContactsHttp(contacts.get(position).id);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the list is fetched again whenever
        // the screen returns to the foreground.
        loadContacts();

    }

    @Override
    public void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @OnClick({R.id.contacts_close_button, R.id.add_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contacts_close_button:
                finish();
                break;
            case R.id.add_button:
                // The confirm handler receives both EditTexts and the dialog itself, so
                // AddContactClickListener has the inputs and the dialog to work with.
                Dialog dialog = new Dialog(ContactsActivity.this, R.style.Dialog_style);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ContactsActivity.this).inflate(R.layout.new_emergency_contract, null);
                EditText contactName = relativeLayout.findViewById(R.id.contact_name_Edt);
                EditText contactPhone = relativeLayout.findViewById(R.id.contact_Phone_Edt);
                View confirmBt = relativeLayout.findViewById(R.id.confirm_bt);
                confirmBt.setOnClickListener(new AddContactClickListener(ContactsActivity.this, contactName, contactPhone, dialog));
                View cancelBt = relativeLayout.findViewById(R.id.cancel_bt);
                cancelBt.setOnClickListener(new ContactsDismissDialogListener(ContactsActivity.this, dialog));
                dialog.setContentView(relativeLayout);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                DisplayMetrics d = getResources().getDisplayMetrics();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                // The dialog is sized from the screen, not from its layout. On a 1080 x 2340
                // display it is 972 px wide and 936 px tall, with the casts truncating any
                // fraction.
                p.width = (int) (d.widthPixels * 0.9);
                p.height = (int) (d.heightPixels * 0.4);
                p.alpha = 9.0f;
                dialogWindow.setAttributes(p);
                dialog.show();

                break;
            default:
                break;
        }
    }


    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            mainService = ((MainService.LocalBinder) iBinder).getService();
            Log.d("ContactsActivity", "onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d("ContactsActivity", "onServiceDisconnected");
        }
    };


    /**
     * Posts the JSON object {"id": index}. For index 7 the body is "{\n\"id\": 7 \n \n}", which
     * parses to the same single-field object.
     */
    private void createContactsHttp(int index) {
        String jsonData = "{\n" +
                "\"id\": " + index +
                " \n \n" + "}";
        Log.e("createContactsHttp", "json: " + jsonData);
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create( JSON, jsonData);
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://api.device.example/yanglaoAndroid/user/setEmergencyContact"))
                .post(body)
                .addHeader("token", token)
                .build();
        // The call is enqueued asynchronously. The reply is handled by SetDefaultContactCallback
        // on OkHttp's thread, not here.
        client.newCall(request).enqueue(new SetDefaultContactCallback(ContactsActivity.this));
    }


    /**
     * Fetches every contact with a GET and the token header. Only the Runnables posted through
     * runOnUiThread touch views or the shared list.
     */
    public final void loadContacts() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://api.device.example/yanglaoAndroid/user/getAllContact"))
                .method("GET", null)
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ContactsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole reply and can throw IOException. That exception leaves
                // onResponse and never reaches the JSON catch below.
                String responseData = response.body().string();
                Log.e("response", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String result = jsonObject.getString("msg");
                    // Only the exact msg "成功" counts as success. Any other msg shows the failure
                    // toast and leaves the current list untouched.
                    if (result.equals("成功")) {
                        // 在网络线程解析到新列表，由UI线程替换适配器的数据
                        final List<ContactInfo> loaded = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only a truly empty data array shows the no-info text. If entries exist
                        // but all are filtered out, the list ends up empty with the text hidden.
                        if (jsonArray.length() == ZERO) {
                            Log.e("ContactsActivity", "onResponse: 没有紧急联系人");
                            ContactsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    contacts.clear();
                                    noInfoTv.setVisibility(View.VISIBLE);
                                    contactsAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ContactInfo contactInfo = new ContactInfo();
                                // An entry is kept only when isValid is the string "1". Other
                                // entries are skipped entirely, including for the main-contact
                                // step.
                                if (jsonArray.getJSONObject(i).getString("isValid").equals("1")) {
                                    contactInfo.id = jsonArray.getJSONObject(i).getInt("id");
                                    contactInfo.name = jsonArray.getJSONObject(i).getString("contactName");
                                    contactInfo.phone = jsonArray.getJSONObject(i).getString("contactPhone");
                                    jsonArray.getJSONObject(i).getString("isValid");
                                    contactInfo.isMain = jsonArray.getJSONObject(i).getString("isMain");
                                    loaded.add(contactInfo);
                                    // Each entry with isMain "1" overwrites the saved phoneNumber
                                    // and triggers a device write. With several such entries, the
                                    // last one is the one left stored.
                                    if (jsonArray.getJSONObject(i).getString("isMain").equals("1")) {
                                        //保存默认紧急联系人
                                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                                        String contactPhone = jsonArray.getJSONObject(i).getString("contactPhone");
                                        preferenceHelper.editor.putString("phoneNumber", contactPhone);
                                        // commit writes synchronously, so the getString just below
                                        // reads back the number stored here.
                                        preferenceHelper.editor.commit();
                                        //默认紧急联系人写入设备
                                        MainService service = mainService;
                                        String phoneNumber = PreferenceHelper.getInstance().preferences.getString("phoneNumber", "");
                                        // The device write is skipped unless the number is longer
                                        // than four characters, the service is bound, and its
                                        // currentIndex is not -1. For example, "13800001111" (11
                                        // characters) is sent but "110" is not. This runs on the
                                        // OkHttp thread, before the list on screen is updated.
                                        if (phoneNumber.length() > 4 && service != null && service.currentIndex != -1) {
                                            byte[] phoneBytes = ByteUtils.phoneNumberToBytes(phoneNumber);
                                            service.sendData(phoneBytes, service.currentIndex);
                                            Log.e("sendPhoneNumber", Arrays.toString(phoneBytes));
                                        }


                                    }
                                }

                            }
                            ContactsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and refilling on the UI thread keeps the adapter's
                                    // list from changing while the grid is reading it.
                                    contacts.clear();
                                    contacts.addAll(loaded);
                                    noInfoTv.setVisibility(View.GONE);
                                    contactsAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        ContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "查询紧急联系人失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A missing or mistyped field in any entry aborts the whole parse. The failure
                    // toast shows and the list keeps its previous contents, but phone numbers
                    // stored and device writes made for earlier entries have already happened.
                    e.printStackTrace();
                    Log.e("Welcome", "onResponse: " + e.getMessage());
                    ContactsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "查询紧急联系人失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }




}
