/*
 * Wraps server calls so that each one carries the stored basic-auth ticket and gets one automatic
 * re-login. Requests go through JavaHttpUtility. When a reply parses as a JsonBeanBase whose
 * isNotAuth is true, autoLogin calls Login with the phone and code saved in GlobalShare. Login
 * stores the new ticket and user there, and the request is sent once more with the new ticket.
 * Failures come back as a JsonBeanBase with status false and a message, not as exceptions.
 */
package com.tordemex.service.net;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanLogin;
import com.tordemex.driver.widget.ImageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JavaHttpAPI {

    public static JsonBeanBase doRequest(int methodType, String httpsLink, Map<String,String> param, Type classType){
        return doRequest(true, methodType,httpsLink,param,classType,null);
    }

    public static JsonBeanBase doRequest(int methodType, String httpsLink, Map<String,String> param, Class<?> TClassRef){
        return doRequest(true, methodType,httpsLink,param,null,TClassRef);
    }
    /**
     * Sends the request with the current ticket and maps the body to classType, or to TClassRef
     * when that is given. With isRetry true, a not-authorized reply triggers autoLogin; if that
     * returns true, the method calls itself once with isRetry false, so the retry cannot repeat.
     * An empty body or any exception, including a parse failure, returns an error bean instead.
     */
    public static JsonBeanBase doRequest(boolean isRetry, int methodType, String httpsLink, Map<String,String> param, Type classType,Class<?> TClassRef){
        JsonBeanBase gsonObject = null;
        try {
            String authInfo = GlobalShare.getBasicAuth();
            String jsonData =JavaHttpUtility.getInstance().httpRequest(methodType, httpsLink, param, authInfo);
            if(TextUtils.isEmpty(jsonData)){
                gsonObject = getErrorMsgBean("网络返回的内容为空");
            }else{
                Gson gson = new Gson();
                if(TClassRef == null) {
                    gsonObject = gson.fromJson(jsonData, classType);
                }else {
                    gsonObject = (JsonBeanBase) gson.fromJson(jsonData, TClassRef);
                }
                if(isRetry&&gsonObject.isNotAuth()) {
                    System.out.println("Try auto login");
                    if (autoLogin()){
                        gsonObject = doRequest(false, methodType, httpsLink, param, classType, TClassRef);
                    };
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            gsonObject = getErrorMsgBean("Gson解析出错");
        }
        return gsonObject;
    }

    public static boolean autoLogin(){
        // Login returns null only when the stored phone or code is empty. Any other outcome,
        // including an error bean, makes this method return true.
        JsonBeanBase loginResult = Login(GlobalShare.getPhone(), GlobalShare.getVerifyCode());
        if(loginResult!=null) return true;
        else {
            return false;
        }
    }

    /**
     * Posts the phone and code as phoneNumber and password, plus the stored Valuation value, with
     * no auth header. On a successful reply it saves the credentials, sets Valuation to "1", and
     * stores the reply's ticket as the new basic auth along with the user data; later requests
     * read these from GlobalShare.
     */
    public static JsonBeanBase Login(String phone, String verifyCode){
        String httpsLink = "https://api.example/api/Driver/DriverLogin";
        JsonBeanBase gsonObject = null;
        if (TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(verifyCode)) {
            return gsonObject;
        }

        Map<String,String> postParams = new HashMap<>();
        postParams.put("phoneNumber", phone);
        postParams.put("password", verifyCode);
        postParams.put("Valuation", GlobalShare.getValuation());

        String responseContent = JavaHttpUtility.getInstance().httpRequest(1,httpsLink, postParams, null);

        try {
            if (TextUtils.isEmpty(responseContent)){
                gsonObject = getErrorMsgBean("网络返回的内容为空");

            }else {
                Gson gson = new Gson();
                gsonObject = gson.fromJson(responseContent, JsonBeanLogin.class);
                if (gsonObject.isSucc() == true) {
                    GlobalShare.setValuation("1");
                    GlobalShare.setPhone(phone);
                    GlobalShare.setVerifyCode(verifyCode);
                    GlobalShare.setBasicAuth(((JsonBeanLogin) gsonObject).getValue().getTicket());
                    GlobalShare.updateUser(((JsonBeanLogin) gsonObject).getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            gsonObject = getErrorMsgBean("Gson解析出错");
        }

        return gsonObject;
    }

    public static String doPostJsonData(String urlAddress, String data, String authInfo){
        String result = JavaHttpUtility.getInstance().doPostJsonData(urlAddress, data, authInfo);
        // The retry sends the same body once, using the refreshed ticket from GlobalShare rather
        // than the authInfo passed in.
        if (processAutoLogin(result)) {
            result = JavaHttpUtility.getInstance().doPostJsonData(urlAddress, data, GlobalShare.getBasicAuth());
        }

        return result;
    }

    public static String doPostJsonData(String urlAddress, String data){
        return doPostJsonData(urlAddress, data, GlobalShare.getBasicAuth());
    }

    public static String uploadFile(String url, Map<String, String> formFields, String filePath, String authInfo){
        // Uploads follow the same rule: one retry with the refreshed ticket after a successful
        // auto-login.
        String result = JavaHttpUtility.getInstance().uploadFile(url, formFields, filePath, authInfo);
        if (processAutoLogin(result)) {
            result = JavaHttpUtility.getInstance().uploadFile(url, formFields, filePath, GlobalShare.getBasicAuth());
        }

        return result;
    }

    public static String uploadFile(String url, String filePath ,String authInfo){

        return uploadFile(url, null, filePath, authInfo);
    }

    public static String uploadFile(String url, String filePath){
        return uploadFile(url, null, filePath, GlobalShare.getBasicAuth());
    }

    public static String uploadFile(String url, Map<String, String> formFields, String filePath){
        return uploadFile(url, formFields, filePath, GlobalShare.getBasicAuth());
    }

    public static String uploadFile(String urlHttps, Bitmap bitmap){

        return uploadFile(urlHttps, null, bitmap);
    }

    public static String uploadFile(String urlHttps, Map<String, String> formFields, Bitmap bitmap){
        String result = "";
        // A random UUID with its dashes removed gives 32 hex characters, and adding .jpg yields a
        // unique temporary file name in the external storage root.
        String fileName = UUID.randomUUID().toString();
        fileName = fileName.replace("-", "");
        fileName = fileName + ".jpg";
        File imageFile = new File(Environment.getExternalStorageDirectory(), fileName);
        String filePath = imageFile.getAbsolutePath();

        // If the bitmap cannot be saved, nothing is sent and the empty string is returned.
        // Otherwise the temporary file is deleted after the upload, whatever the upload returned.
        if (ImageUtils.saveBitmap(bitmap, filePath)) {
            result = JavaHttpAPI.uploadFile(urlHttps,formFields,filePath);

            File localimage = new File(filePath);
            if (localimage.exists()) {
                localimage.delete();
            }
        }

        return result;

    }

    /**
     * Returns true only for a not-authorized reply after which autoLogin returns true. Empty
     * content, or content that fails to parse, returns false because parse exceptions are
     * swallowed.
     */
    public static boolean processAutoLogin(String content){
        boolean isAutoLogin = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                JsonBeanBase gsonObject = gson.fromJson(content, JsonBeanBase.class);
                if (gsonObject.isNotAuth()) {
                    if (autoLogin()){
                        isAutoLogin = true;
                    };
                }
            } catch (Exception e) {
            }
        }

        return isAutoLogin;
    }

    /**
     * Turns a message into the same JSON shape as a failed server reply, so callers that expect a
     * raw response string can parse it. If serialization fails, it returns an empty string.
     */
    public static String translateErrorMsg(String errorMsg){
        String json = "";
        try {
            Gson gson = new Gson();
            JsonBeanBase errMsgBean = getErrorMsgBean(errorMsg);
            json = gson.toJson(errMsgBean);
        } catch (Exception e) {
            json = "";
        }

        return json;
    }

    public static JsonBeanBase getErrorMsgBean(String errorMsg){
        JsonBeanBase errMsgBean = new JsonBeanBase();

        errMsgBean.setStatus(false);
        errMsgBean.setErrorMsg(errorMsg);

        return errMsgBean;
    }
}
