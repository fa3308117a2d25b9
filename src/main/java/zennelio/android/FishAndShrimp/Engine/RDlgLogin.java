/*
 * Runs the login flow for a table as a chain of AlertDialogs. Creating the object shows the
 * password dialog at once, and its OK button calls mLogin, which picks a path from the checkboxes
 * and from whether the table already has a password. Error paths reopen the dialog through mStart,
 * success shows the user id, and the remove-password button asks for confirmation before clearing
 * the password. Every handler reads controls through _mView, the layout inflated by the latest
 * mStart, and each dialog plays an error or button sound through the UI.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zennelio.android.FishAndShrimp.Lib.R;

class RDlgLogin{
    private final RUI         _mUI;
    private final RPKTable      _mTable;
    
    /**
     * Replaced on each mStart call, so mInitDialog and mLogin always act on the most recently
     * inflated layout.
     */
    private View _mView = null;
    public RDlgLogin(RUI inUI, RPKTable inTable){
        _mUI = inUI;
        _mTable = inTable;
        mStart();
    }
    private void mStart(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              mLogin();
            }
          };
        Activity ac = _mUI.GetActivity();
        View beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_login, null);
        _mView = beginView;

        
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("登入─1.請輸入密碼");
        builder.setView(beginView); 
        builder.setNegativeButton("取消(Cancel)", null);
        builder.setPositiveButton("確定(OK)", ok);
        
        // Sets control visibility on the inflated view before show(), so the dialog opens already
        // in its final state.
        mInitDialog();
        
        builder.show();
        _mUI.PlayError();
    }
    private void mInitDialog(){
        // With no password, the intro text and both checkboxes show and the remove button is
        // hidden; with a password the reverse holds, and the remove button is wired to
        // mRemovePass.
        if (!_mTable.IsPass()){
            TextView    tv = _mView.findViewById(R.id.login_01);          tv.setVisibility(View.VISIBLE);
            CheckBox    cb = _mView.findViewById(R.id.login_bn_pass);     cb.setVisibility(View.VISIBLE);
                        cb = _mView.findViewById(R.id.login_bn_nopass);   cb.setVisibility(View.VISIBLE);
            Button      bn = _mView.findViewById(R.id.login_bn_removepass);     bn.setVisibility(View.GONE);
        }
        else{
            TextView    tv = _mView.findViewById(R.id.login_01);          tv.setVisibility(View.GONE);
            CheckBox    cb = _mView.findViewById(R.id.login_bn_pass);     cb.setVisibility(View.GONE);
                        cb = _mView.findViewById(R.id.login_bn_nopass);   cb.setVisibility(View.GONE);
            Button      bn = _mView.findViewById(R.id.login_bn_removepass);     bn.setVisibility(View.VISIBLE);
                        bn.setOnClickListener( new View.OnClickListener() {        
                            public void onClick(View v) {
                                mRemovePass();
                            }
                        });
        }
        // The my-home button is shown and wired in both branches.
        Button  bn = _mView.findViewById(R.id.login_bn_myhome);     bn.setVisibility(View.VISIBLE);
                bn.setOnClickListener( new View.OnClickListener() {        
                    public void onClick(View v) {
                        _mUI.ToMyHome();
                    }
                });
    }
    /**
     * The pass checkbox decides the path. If it is checked, the typed text is ignored, and
     * NoCheckPass is called only when nopass is also checked; otherwise nothing follows. If it is
     * unchecked, an existing password is compared via CheckPass, leading to mLoginOK or
     * mLoginError, and with none set a non-empty entry becomes the new password.
     */
    private void mLogin(){
        CheckBox    cb = _mView.findViewById(R.id.login_bn_pass);
        EditText    ev = _mView.findViewById(R.id.login_pass);
        if (cb.isChecked()){
            cb = _mView.findViewById(R.id.login_bn_nopass);
            if (cb.isChecked()){
                _mTable.NoCheckPass();
            }
        }
        else{
            if (_mTable.IsPass()){
                if (_mTable.CheckPass(ev.getText().toString())){
                    mLoginOK();
                }
                else{
                    mLoginError();
                }
            }
            else{
                String  str = ev.getText().toString();
                // Only a zero-length entry is rejected; a string of spaces is accepted and stored
                // as the password.
                if (str.length()==0){
                    mLoginPassErr();
                }
                else{
                    _mTable.SetPass(ev.getText().toString());
                    mLoginOK();
                }
            }
        }
    }
    private void mLoginPassErr(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              mStart();
            }
          };
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
          builder.setTitle("密碼錯誤");
          builder.setMessage("你未輸入密碼 ");
          builder.setPositiveButton("確定(OK)", ok);
          builder.show();
          _mUI.PlayError();
    }
    private void mLoginOK(){
        int id = _mTable.GetUserId();
        // Both %04d slots show the same id padded to four digits; for example, id 42 prints 0042.
        String msg = String.format("" +
                "歡迎您的使用\r\n" +
                "你的開分員代碼為『%04d』，如果畫面上的開分員代碼非 %04d ，表示有人串改您的資料在洗分時請特別留意\r\n＊開分員代碼每次重新登入時會變動。", id, id);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("登入─2.登入完成");
        builder.setMessage(msg);
        builder.setPositiveButton("確定(OK)", null);
        builder.show();
        _mUI.PlayBN();
    }
    /**
     * ReEnter inflates a fresh login dialog via mStart; Quit finishes the activity.
     */
    private void mLoginError(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              mStart();
            }
          };
        DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              _mUI.GetActivity().finish();
            }
          };
          AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
          builder.setTitle("密碼錯誤");
          builder.setNegativeButton("離開(Quit)", no);
          builder.setPositiveButton("重新輸入(ReEnter)", ok);
          builder.show();
          _mUI.PlayError();
    } 
    /**
     * The login dialog stays open behind this confirmation, which shows the table's coin count;
     * Cancel reruns mInitDialog on the same _mView.
     */
    private void mRemovePass(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              mRemovePassOk();
            }
          };
        DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mInitDialog();
            }
          };
          AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
          builder.setTitle("移除密碼");
          builder.setMessage(String.format("" +
                  "您確定要移除密碼嗎？\r\n" +
                  "未洗分數：%d\r\n" +
                  "移除密碼會清除機台底錢哦！" 
                  ,_mTable.GetCoin()
                  ));
          builder.setNegativeButton("取消(Cancel)", no);
          builder.setPositiveButton("確定(OK)", ok);
          builder.show();
          _mUI.PlayError();
    }
    private void mRemovePassOk(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mInitDialog();
            }
          };
        // The password is cleared before the confirmation appears, so closing it another way still
        // leaves it cleared; its OK reruns mInitDialog so the still-open login view switches to
        // the state IsPass now reports.
        _mTable.SetPass("");
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("移除密碼完成");
        builder.setPositiveButton("確定(OK)", ok);
        builder.show();
        _mUI.PlayBN();
    }
}
