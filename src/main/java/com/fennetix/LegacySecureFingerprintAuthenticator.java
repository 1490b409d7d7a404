/*
 * Receives the result of fetching a business key and, on success, starts a fingerprint binding. It
 * builds a Base64 JSON subject from the stored subject fields, gathers the business key and the
 * application key into BindingParameters, then hands a BindingTask to the task registry together
 * with a FingerprintSignCallback holding those parameters. Each failure along the way is reported
 * once through callback with an error code, and processing stops there.
 */
package com.fennetix;

import android.content.Context;
import android.util.Base64;

import com.fennetix.common.utils.JsonUtils;
import com.fennetix.uauth.UAuthApi;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.BindingResult;

import java.nio.charset.StandardCharsets;

public class LegacySecureFingerprintAuthenticator implements SoterResultListener {

    public final KeyProvider keyProvider;
    public final BiometricAuthenticator executor;
    public final Context context;
    public final IAuthenticatorCallback callback;
    public final UAuthApi.IAuthenticatorStateCallback stateCallback;
    public final String subjectName;
    public final String subjectId;
    public final Integer subjectType;

    public LegacySecureFingerprintAuthenticator(BiometricAuthenticator executor,
                                                IAuthenticatorCallback callback,
                                                String subjectName,
                                                String subjectId,
                                                Integer subjectType,
                                                Context context,
                                                KeyProvider keyProvider,
                                                UAuthApi.IAuthenticatorStateCallback stateCallback) {
        this.executor = executor;
        this.callback = callback;
        this.subjectName = subjectName;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
        this.context = context;
        this.keyProvider = keyProvider;
        this.stateCallback = stateCallback;
    }

    @Override
    public void onResult(BaseResult baseResult) {
        // The cast assumes a BindingRequest; any other BaseResult type throws ClassCastException
        // here.
        BindingRequest result = (BindingRequest) baseResult;
        if (result.errorCode != 0) {
            // 如果获取业务key错误
            Logger.e("LegacySecureFingerprintAuthenticator", result.errorMessage);
            callback.onResult(new BindingResult(result.errorCode));
            return ;
        }
        AttestablePubKeyModel keyName = result.businessKey;
        BindingParameters.Subject subject = new BindingParameters.Subject(subjectName, subjectId,
                subjectType, UAuthApi.AuthenticatorType.FINGERPRINT);
        BindingParameters parameters = new BindingParameters();

        // The subject is serialized with Gson, encoded to UTF-8 bytes, then Base64 with DEFAULT
        // flags, which inserts line breaks into longer output.
        String subjectJson = Base64.encodeToString(JsonUtils.gson.toJson(
                subject, BindingParameters.Subject.class).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        if (subjectJson == null) {
            Logger.e("LegacySecureFingerprintAuthenticator", "build binding Subject failed");
            callback.onResult(new BindingResult(
                    -65531,
                    "Failed to convert binding subject into json"));
            return;
        }
        parameters.setBusinessKey(keyName);

        AttestablePubKeyModel applicationKey = AppKeyProvider.getApplicationKey();
        // A NullPointerException raised while setting the application key is reported as -65529
        // and stops processing before any task is created.
        try {
            parameters.setApplicationKey(applicationKey);
        } catch (NullPointerException e) {
            // 该问题不应当发生
            Logger.e("LegacySecureFingerprintAuthenticator",
                    "Unexpected null application Key");
            callback.onResult(new BindingResult(-65529,
                    "Invalid Application Key"));
            return;
        }

        // BindingTask gets null in its constructor; all its inputs are assigned through the fields
        // below.
        BindingTask task = new BindingTask(null);
        task.context = context;
        task.subjectType = subjectType;
        task.subjectJson = subjectJson;
        task.keyConfig = this.keyProvider.keyConfig;
        // executor.new creates an inner StateListener tied to this executor instance, wrapping
        // stateCallback.
        task.stateListener = executor.new StateListener(stateCallback);
        // The prepared parameters travel with FingerprintSignCallback, not with the task, which
        // carries only the context, subject and key configuration.
        TaskRegistry.getInstance().execute(new FingerprintSignCallback(this, parameters), task);
    }
}
