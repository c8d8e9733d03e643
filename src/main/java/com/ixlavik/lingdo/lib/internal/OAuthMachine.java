/*
 * Runs a three-step OAuth handshake on one background thread: get a request token, authorize it,
 * then exchange it for an access token. Each step is an abstract method that a subclass supplies,
 * and it returns either its token object or a ServerError. The call* methods store each token in a
 * protected field for the next step. They report a failure to the listener, and the last step
 * reports success. shutDown clears all of this state and stops begin from starting again. The
 * static resolve* helpers turn form-encoded server responses into token objects for subclasses to
 * return.
 */
package com.ixlavik.lingdo.lib.internal;

import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OAuth机器类
 */
public abstract class OAuthMachine
{
	/**
	 * Both callbacks run on the oauth thread, not on the thread that called begin; onFail gets the
	 * ServerError from whichever step failed.
	 */
	public static interface OAuthMachineListener
	{
		public void onSuccess( String access_token , String access_token_secret );
		public void onFail( ServerError error );
	}
	
	public static class RequestToken
	{
		public RequestToken( String req_token , String req_token_secret )
		{
			requestToken = req_token;
			requestTokenSecret = req_token_secret;
		}
		
		public String requestToken;
		public String requestTokenSecret;
	}
	
	public static class AuthorizedToken
	{
		public AuthorizedToken( String auth_token , String auth_verifier )
		{
			authorizedToken = auth_token;
			authorizedVerifier = auth_verifier;
		}
		
		public String authorizedToken;
		public String authorizedVerifier;
	}
	
	public static class AccessToken
	{
		public AccessToken( String access_token , String access_token_secret )
		{
			accessToken = access_token;
			accessTokenSecret = access_token_secret;
		}
		
		public String accessToken;
		public String accessTokenSecret;
	}
	
	private static final String TAG = "OAuthMachine";
	/**
	 * The lazy group stops at the first '&', so the token value must be followed by another
	 * parameter: "oauth_token=abc&oauth_token_secret=xyz" yields "abc", but a response that ends
	 * with the token value does not match.
	 */
	private static final Pattern Pattern_Token = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	/**
	 * Takes everything up to the next '&' or the end of the text, so the secret may be the last
	 * parameter.
	 */
	private static final Pattern Pattern_Secret = Pattern.compile("oauth_token_secret=([^&]+)");
	private static final Pattern Pattern_AuthorizedToken = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	private static final Pattern Pattern_AuthorizedVerifier = Pattern.compile("oauth_verifier=([^&]+)");
	
	private Thread mOAuthThread;
	private OAuthMachineListener mListener;
	/**
	 * getExtraParameters returns this same map, so callers that change the returned map change
	 * these parameters too.
	 */
	private HashMap<String,String> mExtraParameter = new HashMap<String,String>();
	private boolean mIsShutDown;
	
	protected RequestToken mRequestToken;
	protected AuthorizedToken mAuthorizedToken;
	protected AccessToken mAccessToken;
	
	protected OAuthMachine()
	{
	}
	
	public void addExtraParameter( String pKey , String pValue )
	{
		mExtraParameter.put( pKey , pValue );
	}
	
	public void addExtraParameters( HashMap<String,String> pExtraParameter )
	{
		mExtraParameter.putAll( pExtraParameter );
	}
	
	/**
	 * Each abstract step must return its own token type on success; any other result is cast to
	 * ServerError and passed to onFail.
	 */
	protected abstract Object authorizeRequestToken();
	public void begin()
	{
		// avoid race condition
		synchronized ( this )
		{
			LogUtil.i( TAG , "machine begins to work..." );
			
			if ( mIsShutDown )
				throw new IllegalStateException( "Machine is already shut down." );
			
			// Only the first call starts a thread; later calls before shutDown do nothing, and
			// calls after shutDown throw above.
			if ( mOAuthThread == null )
			{
				mOAuthThread = new Thread( "oauth_thread" )
				{
					public void run()
					{
						// Each step runs only if the one before returned true; a failed step has
						// already called onFail and simply ends the thread here.
						if ( ! callRequestToken() )
							return;
						
						if ( ! callAuthorize() )
							return;
						
						callAccessToken();

						// shutDown nulls the token fields and the listener straight after
						// onSuccess, so a listener must keep any values it needs from the callback
						// arguments.
						shutDown();
					}
				};
				
				mOAuthThread.start();
			}
		}
	}
	
	final void callAccessToken()
	{
		// These flag checks between steps let a shutDown from another thread stop the chain before
		// the next network call.
		if ( mIsShutDown )
			return;
		    
		LogUtil.i( TAG , "callAccessToken" ); 
		Object result = retrieveAccessToken();

		if ( result instanceof AccessToken )
		{
			AccessToken token = (AccessToken)result;
			mAccessToken = token;
			// The listener is copied into a local so that shutDown nulling the field between the
			// check and the call cannot cause a null dereference.
			OAuthMachineListener listener = mListener;
			
			if ( listener != null )
				listener.onSuccess( token.accessToken , token.accessTokenSecret );
		}
		else
		{
			OAuthMachineListener listener = mListener;
			if ( listener != null )
				listener.onFail( (ServerError)result );
		}
	}
	final boolean callAuthorize()
	{
		if ( mIsShutDown )
			return false;

		LogUtil.i( TAG , "callAuthorize" ); 
		Object result = authorizeRequestToken();

		if ( result instanceof AuthorizedToken )
		{
			mAuthorizedToken = (AuthorizedToken)result;
			return true;
		}
		else
		{
			OAuthMachineListener listener = mListener;
			if ( listener != null )
				listener.onFail( (ServerError)result );
		}
		
		return false;
	}
	final boolean callRequestToken()
	{
		if ( mIsShutDown )
			return false;

		LogUtil.i( TAG , "callRequestToken" ); 
		Object result = retrieveRequestToken();
		
		if ( result instanceof RequestToken )
		{
			mRequestToken = (RequestToken)result;
			return true;
		}
		else
		{
			OAuthMachineListener listener = mListener;
			if ( listener != null )
				listener.onFail( (ServerError)result );
		}
		
		return false;
	}

	public void setMachineListener( OAuthMachineListener pListener )
	{
		mListener = pListener;
	}
	
	public String getExtraParameter( String pKey )
	{
		return mExtraParameter.get( pKey );
	}
	
	public HashMap<String,String> getExtraParameters()
	{
		return mExtraParameter;
	}

	/**
	 * Both matchers scan the whole response on their own, so parameter order matters only for the
	 * '&' rule on the token; on no match the raw response goes into err_detail with err_code -1.
	 */
	protected static Object resolveAccessToken( String strResp )
	{
		Matcher token_m = Pattern_Token.matcher(strResp);
		Matcher token_secret_m = Pattern_Secret.matcher(strResp);
		
		if( token_secret_m.find() && token_m.find() )
		{
			return new AccessToken( token_m.group(1) , token_secret_m.group(1) );
		}
		else
		{
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = strResp;
			return error;
		}
	}
	protected static Object resolveAuthorizedToken( String strResp )
	{
		Matcher auth_token_m = Pattern_AuthorizedToken.matcher(strResp);
		Matcher auth_verifier_m = Pattern_AuthorizedVerifier.matcher(strResp);
		
		if( auth_verifier_m.find() && auth_token_m.find() )
		{
			return new AuthorizedToken( auth_token_m.group(1) , auth_verifier_m.group(1) );
		}
		else
		{
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = strResp;
			return error;
		}
	}
	protected static Object resolveUnauthorizedRequestTokenResponse( String strResp )
	{
		Matcher token_m = Pattern_Token.matcher(strResp);
		Matcher token_secret_m = Pattern_Secret.matcher(strResp);
		
		if( token_secret_m.find() && token_m.find() )
		{
			return new RequestToken( token_m.group(1) , token_secret_m.group(1) );
		}
		else
		{
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = strResp;
			return error;
		}
	}
	
	protected abstract Object retrieveAccessToken();
	protected abstract Object retrieveRequestToken();
	
	/**
	 * Only the first call clears state; it does not interrupt a running thread, which stops at its
	 * next flag check instead.
	 */
	public void shutDown()
	{
		// avoid race condition
		synchronized ( this )
		{
			if ( ! mIsShutDown )
			{
				mIsShutDown = true;
				
				if ( mOAuthThread != null )
				{
					mOAuthThread = null;
				}
				
				mRequestToken = null;
				mAuthorizedToken = null;
				mAccessToken = null;
				mListener = null;
			}
		}
	}
}
