/*
 * Starts a card pre-authorization through the AIDL service and turns the service's JSON replies
 * into typed callbacks. startAuth stores the caller's UMAuthPayCallBack, checks the network and
 * the request, then makes the binder call on a new thread with listener as the reply channel.
 * listener only forwards each raw JSON string to handler under one of four message codes. handler
 * parses it into a CardAuthResponse, and dispatchResult routes it by code to the matching notify
 * method. The singleton holds one callback field, so replies reach whichever callback the latest
 * startAuth call stored.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.AuthPayCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.AuthRequest;
import com.dallanex.payplugin.bean.CardAuthResponse;
import com.dallanex.payplugin.callback.UMAuthPayCallBack;
import com.dallanex.payplugin.code.CardPreAuthCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

/**
 * 授权请求
 */
public class AuthPayHandle
{
	private static volatile AuthPayHandle instance;
	/**
	 * These codes are used only as Message.what values between listener and handler. Being
	 * constant-initialized finals, they count as compile-time constants, which lets dispatchResult
	 * use them as case labels.
	 */
	private final int successCode = 60010001;
	private final int failCode = 60010002;
	private final int unknownCode = 60010003;
	private final int progressCode = 60010004;
	private UMAuthPayCallBack callback;

	/**
	 * Binder callbacks run on a binder thread, so each one only posts its JSON to handler and
	 * never calls the user callback directly.
	 */
	private AuthPayCallBack listener = new AuthPayCallBack.AuthPayCallBackStub()
	{
		@Override
		public void onAuthSuccess(String jsonStr) throws RemoteException
		{
			handler.obtainMessage(successCode, jsonStr).sendToTarget();
		}

		@Override
		public void onAuthFailure(String jsonStr) throws RemoteException
		{
			handler.obtainMessage(failCode, jsonStr).sendToTarget();
		}

		@Override
		public void onAuthUnknown(String jsonStr) throws RemoteException
		{
			handler.obtainMessage(unknownCode, jsonStr).sendToTarget();
		}

		@Override
		public void onAuthProgress(String jsonStr) throws RemoteException
		{
			handler.obtainMessage(progressCode, jsonStr).sendToTarget();
		}
	};

	/**
	 * This Handler is created during construction, so it binds to the Looper of whichever thread
	 * builds the instance. Every remote result and call failure is delivered on that thread.
	 * dispatchMessage is overridden, so handleMessage is never reached.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			try
			{
				CardAuthResponse response = FastJsonUtils.getSingleBean(
						(String) msg.obj, CardAuthResponse.class);
				dispatchResult(msg.what, response);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// A reply that cannot be parsed is reported through notifyUnknown with JSON_ERROR,
				// whatever message code it arrived under.
				CardAuthResponse response = new CardAuthResponse();
				response.code = CardPreAuthCode.JSON_ERROR;
				response.message = CardPreAuthCode.authInfos
						.get(CardPreAuthCode.JSON_ERROR);
				notifyUnknown(response);
			}
		}
	};

	/**
	 * Double-checked locking, with volatile on instance so other threads never see a partly built
	 * object. The constructor is public, so new AuthPayHandle() still yields a separate instance
	 * with its own handler and callback.
	 */
	public static AuthPayHandle getInstance()
	{
		if (instance == null)
		{
			synchronized (AuthPayHandle.class)
			{
				if (instance == null)
				{
					instance = new AuthPayHandle();
				}
			}
		}

		return instance;
	}

	public AuthPayHandle()
	{
	}

	/**
	 * Builds a failure from a local code and its authInfos text and delivers it at once on the
	 * caller's thread, without going through handler.
	 */
	private void notifyError(int code)
	{
		CardAuthResponse response = new CardAuthResponse();
		response.code = code;
		response.message = CardPreAuthCode.authInfos.get(code);
		notifyFail(response);
	}

	/**
	 * Example: msg.what 60010002 (failCode) goes to notifyFail. A value matching no case produces
	 * no callback.
	 */
	private void dispatchResult(int msgCode, CardAuthResponse response)
	{
		switch (msgCode)
		{
		case successCode:
			notifySuccess(response);
			break;
		case failCode:
			notifyFail(response);
			break;
		case unknownCode:
			notifyUnknown(response);
			break;
		case progressCode:
			notifyProgress(response);
		default:
			break;
		}
	}

	/**
	 * Like every notify method here, this does nothing when no callback is stored.
	 */
	private void notifyFail(CardAuthResponse response)
	{
		if (callback != null)
		{
			callback.onAuthFail(response);
		}
	}

	/** 通知成功 */
	private void notifySuccess(CardAuthResponse response)
	{
		if (callback != null)
		{
			callback.onAuthSuccess(response);
		}
	}

	private void notifyUnknown(CardAuthResponse response)
	{
		if (callback != null)
		{
			callback.onAuthUnKnown(response);
		}
	}

	private void notifyProgress(CardAuthResponse response)
	{
		if (callback != null)
		{
			callback.onProgressUpdate(response);
		}
	}

	/**
	 * ***********************
	 * <p/>
	 * 描述:开始授权
	 * 
	 * @param context
	 * @param aidlService
	 * @param request
	 * @param callback
	 * ***********************
	 */
	public void startAuth(Context context, final UMFAidlInterface aidlService,
			final AuthRequest request, UMAuthPayCallBack callback)
	{

		// The callback is stored before the checks so the early errors below reach it too. It
		// replaces the callback of any request still waiting for replies.
		this.callback = callback;
		// With a null context the network check is skipped and only the request is checked.
		if (context != null && !NetworkUtils.isNetworkAvailable(context))
		{
			notifyError(CardPreAuthCode.NET_ERROR);
			return;
		}
		if (request == null)
		{
			notifyError(CardPreAuthCode.CARD_AUTH_INFO_IS_NULL);
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{

					// The request goes over as JSON. This call does not return the outcome;
					// results arrive later through listener.
					aidlService.cardPreAuth(
							FastJsonUtils.toJson(request), listener);

				}
				catch (RemoteException e)
				{
					// Posted as failCode, so the callback runs on the handler thread.
					e.printStackTrace();
					// The local error is serialized so that handler parses it the same way as a
					// remote reply.
					CardAuthResponse response = new CardAuthResponse();
					response.code = CardPreAuthCode.CARD_AUTH_CALL_FAIL;
					response.message = CardPreAuthCode.authInfos.get(CardPreAuthCode.CARD_AUTH_CALL_FAIL);
					handler.obtainMessage(failCode, FastJsonUtils.toJson(response)).sendToTarget();
				}
			}
		}).start();
	}
}
