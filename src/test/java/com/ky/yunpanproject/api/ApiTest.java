/*
 * Checks Api.postMap against the StubServer: the login request and its session-cookie handling,
 * and how HTTP errors and non-JSON replies reach the callback. Both callback methods write the one
 * shared result slot. Each test waits with waitFor until the slot is filled, and clears it before
 * sending the next request.
 */
package com.ky.yunpanproject.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.LoginInfoEntity;
import com.ky.yunpanproject.util.Base64Util;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.RSAEncryptUtil;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ServerTest {

    /**
     * Holds either the converted entity or the Throwable, whichever callback fired last; each test
     * casts it to the type it expects.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private <T> ApiCallback<T> callback() {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, T data) {
                result.set(data);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                result.set(error);
            }
        };
    }

    private static String rsa(String password) throws Exception {
        // Encrypts the password with RSA using ConstUtil.publickey, then Base64-encodes the cipher
        // bytes for the form field.
        return Base64Util.encode(RSAEncryptUtil.encrypt(RSAEncryptUtil.loadPublicKeyByStr(ConstUtil.publickey), password.getBytes()));
    }

    @Test
    public void signInKeepsTheSessionCookie() throws Exception {
        // No cookie is held at the start, and the refused login below must leave it that way.
        assertNull(CookieUtil.getCookies());
        Api.postMap(new RequestBuilder("cloudbox/user/login").addParam("loginName", "lisi").addParam("password", rsa("abc12345"))
                .setConvertClass(LoginInfoEntity.class), callback());
        waitFor(() -> result.get() != null);
        LoginInfoEntity inactive = (LoginInfoEntity) result.get();
        // A reply with success false still comes through onSuccess with its error code -101 and
        // its user data parsed, and no session cookie is stored.
        assertFalse(inactive.isSuccess());
        assertEquals(-101, inactive.getErrorCode());
        assertEquals("1002", inactive.getData().getUserInfo().getUserId());
        assertNull(CookieUtil.getCookies());

        result.set(null);
        Api.postMap(new RequestBuilder("cloudbox/user/login").addParam("loginName", "zhangsan").addParam("password", rsa("abc12345"))
                .addParam("unused", null).setConvertClass(LoginInfoEntity.class), callback());
        waitFor(() -> result.get() != null);
        assertTrue(((LoginInfoEntity) result.get()).isSuccess());
        assertEquals("JSESSIONID", CookieUtil.getCookies().name());
    }

    @Test
    public void httpErrorsAndBadRepliesGoToOnFailure() throws Exception {
        Api.postMap(new RequestBuilder("cloudbox/no/such").setConvertClass(BaseEntity.class), callback());
        waitFor(() -> result.get() != null);
        // A 404 reaches onFailure as Retrofit's HttpException carrying the status code.
        assertEquals(404, ((HttpException) result.get()).code());

        result.set(null);
        Api.postMap(new RequestBuilder("cloudbox/view/common.html").setConvertClass(BaseEntity.class), callback());
        waitFor(() -> result.get() != null);
        // An html page fails JSON conversion and arrives in onFailure as Gson's
        // JsonSyntaxException.
        assertTrue(result.get() instanceof JsonSyntaxException);
    }
}
