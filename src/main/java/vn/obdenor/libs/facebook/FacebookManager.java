/*
 * Connects native game code to the Facebook Android SDK: login with optional publish permissions,
 * posting achievements and scores as Open Graph actions, showing a share dialog and opening a fan
 * page. All state is static, and initManager must run first because the lifecycle forwards and
 * onActivityResult use the helper it creates without a null check. Permission requests carry
 * request codes, and onActivityResult matches those codes to report a login result or to resume a
 * post waiting in the score or achievementURL field. Most results reach native code through
 * GLSurfaceView.queueEvent, so they run on the GL thread. Post results are the exception: they
 * call native code straight from the request callback.
 */
package vn.obdenor.libs.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {

	/**
	 * Result codes passed to nativeShareDialogComplete. Success also goes out when no story id is
	 * known.
	 */
	private static final int DIALOG_SUCCESS = 0;
	private static final int DIALOG_CANCEL = 1;
	private static final int DIALOG_ERROR = 2;
	/**
	 * Codes for nativeLoginCallback: 0 when login (and any required publish permission) succeeded,
	 * -1 otherwise.
	 */
	private static final int LOGIN_SUCESS_CODE = 0;
	private static final int LOGIN_ERROR_CODE = -1;
	
	/**
	 * Codes for nativeAchievementCallback and nativeScoreCallback, sent once the Graph post
	 * request completes.
	 */
	private static final int ACHIEVEMENT_SUCCESS = 1001;
	private static final int ACHIEVEMENT_ERROR = 1002;
	private static final int SCORE_SUCCESS = 1003;
	private static final int SCORE_ERROR = 1004;
	
	/**
	 * Every queued native callback runs on this view's GL thread, so it must be set by initManager
	 * before any login or dialog result arrives.
	 */
	private static GLSurfaceView mGLSurfaceView = null; 
	/**
	 * Cleared by release; isSessionActive then returns false, so posts and share stop early.
	 */
	private static Activity mActivity = null;
	private static UiLifecycleHelper uiLifecycleHelper = null;
	
	/**
	 * Set by loginFacebook and read later inside the asynchronous session callback, so it must
	 * stay static rather than be passed as an argument.
	 */
	private static boolean publishPemissionRequired = false; 
	
	/**
	 * Gates both log helpers below. While true, debug and error lines go to logcat under the tag
	 * "Facebook Manager".
	 */
	private static final boolean managerDebug = true;
	
	private static void FBLogD(String msg)
	{
		if(managerDebug)
			Log.d("Facebook Manager", msg);
	}
	private static void FBLogE(String msg)
	{
		if(managerDebug)
			Log.e("Facebook Manager", msg);
	}
	/**
	 * Stores the activity and view, then builds the lifecycle helper. Every session state change
	 * without an exception triggers a user-id lookup.
	 */
	public static void initManager(Activity activity,GLSurfaceView glSurfaceView, Bundle savedInstanceState) {
		FacebookManager.mActivity = activity;
		FacebookManager.mGLSurfaceView = glSurfaceView;
		
		uiLifecycleHelper = new UiLifecycleHelper(mActivity, new Session.StatusCallback () {
			
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				if ( exception != null)
				{
					FBLogE(exception.toString());
				}
				else
				{
					FBLogD("create UiLifecycleHelper ok");
					requestUserID();
				}
			}
		});
		
		// Lets the helper restore or create the session from the saved state before any login
		// call.
		uiLifecycleHelper.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Publish access counts as held only when the session holds both entries, checked with
	 * containsAll.
	 */
	private final static String[] PERMISSION_ARRAY_PUBLISH =  {"publish_actions", "publish_stream"};
	
	
	/**
	 * Pending post values, kept while the permission screen is open and read back in
	 * onActivityResult. There is one slot each, so a second request before the result arrives
	 * overwrites the first.
	 */
	private static int score = 0;
	private static String achievementURL = null;
	private static boolean publishPemissionWithLogin = false;
	
	/**
	 * Returns false without an open session; otherwise it is true only if the granted list
	 * contains every publish permission.
	 */
	private static boolean isPublishPermission() {
		boolean isContainPublishPermissions = false;
		if (isSessionActive()) {
			List<String> publishPermissionList = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
			isContainPublishPermissions = Session.getActiveSession().getPermissions().containsAll(publishPermissionList);
		}
		return isContainPublishPermissions;
	}
	
	/**
	 * Checks the stored activity first, so after release or before initManager this reports no
	 * session even if the SDK still has one open.
	 */
	private static boolean isSessionActive() {
		
		Session session = Session.getActiveSession();
		
		if (mActivity == null) { 
			FBLogE("Session is not active. Please ask user to login via Facebook.");
			return false;
		}
		
		if (session == null || !session.isOpened()) { 
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reports through nativeLoginCallback in every path except a pending permission request, whose
	 * result instead comes back through onActivityResult under PUBLISH_PERMISSION_WITH_LOGIN.
	 */
	private static void loginFacebook(boolean permissionRequired) 
	{
		FacebookManager.publishPemissionRequired = permissionRequired;
		
		if ( ! isSessionActive() ) {
			// The true flag allows the login UI. The callback can fire several times as the
			// session moves through states, and only the error and opened states act.
			Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					
					FBLogD("Access token = " + session.getAccessToken());
					if (session.getAccessToken().length() == 0)
					{
						FBLogE("Access token is removed. Needs to relogin.");
					}
					
					FBLogD("Session = " + session);
					FBLogD("State = " + state);
					FBLogD("exception = " + exception);
					FBLogD("Session State = " + state);
					
					if ( exception != null )
					{
						FBLogE("Got exception while logining = " + exception.getLocalizedMessage()); 
						exception.printStackTrace();
						String errorMessage = exception.getMessage();
						// Replaces the SDK message with a friendlier one when the denial text
						// appears. In either case only the log differs; native code gets
						// LOGIN_ERROR_CODE.
						if (exception.getLocalizedMessage().contains("The user denied the app")) {
							errorMessage = "User has disallow to use his facebook account to be used by your app/game.";
						}
						FBLogE(errorMessage);
						// Marshals the failure onto the GL thread, where native code expects its
						// callbacks.
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								nativeLoginCallback(LOGIN_ERROR_CODE); 
							}
						});
					}
					else if (session.isOpened()) { 
						// The session keeps its callbacks; this one answers this login only, not
						// later state changes such as a token update after a permission grant.
						session.removeCallback(this);
						// The flag is static; it is cleared before asking so a later call does not
						// ask a second time.
						if ( publishPemissionRequired ) 
						{
							publishPemissionRequired = false;
							// Need to ask publish permission after login
							if ( !isPublishPermission() ) 
							{
								// Sends no login callback now. The request code set inside makes
								// onActivityResult send success or error after the user answers.
								FacebookManager.requestPublishPermission(true, true);
							}
							else // Already has publish permission
							{ 
								// Required publish permission and the user has accepted already.
								FacebookManager.requestUserID();
								mGLSurfaceView.queueEvent(new Runnable() {
									@Override
									public void run() {
										nativeLoginCallback(LOGIN_SUCESS_CODE);
									}
								});
							}
							
						}
						else
						{
							// Did Login and did not require publish permission.
							FacebookManager.requestUserID();
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeLoginCallback(LOGIN_SUCESS_CODE);
								}
							});
						}
						
					}
				}
			});
		}
		else 
		{
			// Session is active. 
			if ( publishPemissionRequired )
			{
				// Cleared before the check so a later login call on an active session does not ask
				// for permission again by default.
				publishPemissionRequired = false;				
				if ( ! isPublishPermission() ) {
					FBLogD("aaaaa");
					// Require publish permission when already has a session.
					FacebookManager.requestPublishPermission(true, true);
					return;
				}
			}
			// Logged in already, with publish permission where it was required.
			mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeLoginCallback(LOGIN_SUCESS_CODE);
				}
			});
		}
	}
	/**
	 * Must be forwarded from the host activity's onActivityResult. The helper first settles any
	 * pending share dialog, then the session consumes the login or permission result, and only
	 * then are this class's request codes examined.
	 */
	@SuppressWarnings("deprecation")
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				FBLogE(error.toString());
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeShareDialogComplete(DIALOG_ERROR, null);
					}
				});
			}
			
			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				// Starts as success, then the native-dialog completion flag decides success with
				// post id or cancel.
				int response = DIALOG_SUCCESS;
				String storyID = null;
				String message = "";
				if (FacebookDialog.getNativeDialogDidComplete(data))
				{
					message = "Message posted successfully"; 
					response = DIALOG_SUCCESS ;
					storyID = FacebookDialog.getNativeDialogPostId(data);
				}
				else // User has cancelled post message operation via Facebook Share dialog.
				{
					message = "User has cancelled posting message via share dialog";
					response = DIALOG_CANCEL;
				}
				
				FBLogD(message);
				final int fResponse = response;
				final String fStoryID = storyID;
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeShareDialogComplete(fResponse, fStoryID); 
					}
				});
				
			}
		});
		
		// Lets the active session finish a login or permission request before the request codes
		// below are routed. It is skipped after release.
		if (mActivity != null)
		{
			Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
		}
		
		// Login path that needed publish permission: RESULT_OK reports login success, and any
		// other result reports LOGIN_ERROR_CODE.
		if ( requestCode == PUBLISH_PERMISSION_WITH_LOGIN ) 
		{
			FBLogD("PUBLISH_PERMISSION_WITH_LOGIN");
			if (resultCode == Activity.RESULT_OK)
			{
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeLoginCallback(LOGIN_SUCESS_CODE); 
					}
				});
			}
			else // user denied permission
			{
				FBLogD("request publish permission deny");	
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeLoginCallback(LOGIN_ERROR_CODE);
					}
				});
			}
		}
		
		// Resumes the stored achievement post with the permission check on, so it posts if
		// permissions are now present and asks again if they are still missing.
		if (requestCode == REAUTH_POST_ACHIEVEMENT_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				postAchievement(achievementURL, true);
			}
			else { // User selected deny or canceled.
				FBLogD("User denied using publish actions for publishing achievement.");
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeAchievementCallback(102);
					}
				});
				
				
			}
		}
		
		// Same resume for the stored score. For example, postScore(500, true) without permission
		// stores 500; RESULT_OK here calls postScore(500, true), which finds the permissions and
		// posts "500".
		if (requestCode == REAUTH_POST_SCORE_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				postScore(score,true);
			}
			else { // User selected deny or canceled.
				FBLogD("User denied using publish actions for publishing achievement.");
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeScoreCallback(102);
					}
				});
			}
		}
		
	}
	
	/**
	 * Lifecycle forwards; each one needs initManager to have created the helper.
	 */
	public static void onDestroy() {
		uiLifecycleHelper.onDestroy();
	}
	public static void onPause() {
		uiLifecycleHelper.onPause();
	}
	public static void onResume() {
		uiLifecycleHelper.onResume();
	}
	public static void onSaveInstanceState(Bundle outState) {
		uiLifecycleHelper.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Two-phase post. With the flag true it only checks permissions: when they are missing it
	 * stores the URL and requests them under REAUTH_POST_ACHIEVEMENT_CODE; otherwise it calls
	 * itself with false. With the flag false it builds and sends the Open Graph action.
	 */
	static private void postAchievement(String achievementURLLocal, boolean withPublishPemission) {
		FBLogD("achievements: " + achievementURLLocal);
		
		if ( ! isSessionActive() ) {
			return;
		}
		
		if ( withPublishPemission )
		{
			List<String> publishPermissionList = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
			if ( ! Session.getActiveSession().getPermissions().containsAll(publishPermissionList)) 
			{
				final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, publishPermissionList).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(REAUTH_POST_ACHIEVEMENT_CODE);
				// Stored before the request so onActivityResult can retry with the same URL.
				achievementURL = achievementURLLocal;
				
				// The permission request shows UI, so it is posted to the activity's UI thread
				// rather than run on the caller's thread.
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
						
					}
				});
				FBLogD("Publish Permission Requested. Return Back. Will publish achievement if we get publish permission.");
				return;
			}
			else { // Publish permission already allowed, post the achievement directly.
				postAchievement(achievementURLLocal, false);
				return;
			}
		}
		
		// Reached only when called with false, since both branches above return.
		if ( !withPublishPemission ) 
		{
			OpenGraphAction achievementAction = OpenGraphAction.Factory.createForPost("achievements");

			achievementAction.setProperty("achievement", achievementURLLocal);
			
			// The request is only built here; it runs on the UI thread below, and its callback
			// reports ACHIEVEMENT_ERROR or ACHIEVEMENT_SUCCESS directly, not through queueEvent.
			final Request achievementRequest = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), achievementAction, new Request.Callback() {
				
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if ( error != null ) 
					{
						nativeAchievementCallback(ACHIEVEMENT_ERROR);
						FBLogE("post achievement err: " + error.getErrorMessage());
					}
					else { 
						FBLogD("post achievement ok");
						nativeAchievementCallback(ACHIEVEMENT_SUCCESS);
					}
				}
			});
			
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Request.executeBatchAsync(achievementRequest);
				}
			});
		}
	}
	
	/**
	 * Public entry for scores, with the same two-phase flow as postAchievement. It returns
	 * silently without an open session, so native code gets no callback in that case.
	 */
	public static void postScore(int scoreLocal, boolean withPublishPemission) {
		FBLogD("score: " + scoreLocal);
		
		if ( ! isSessionActive() ) {
			return;
		}
		
		if ( withPublishPemission )
		{
			List<String> publishPermissionList = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
			if ( ! Session.getActiveSession().getPermissions().containsAll(publishPermissionList))
			{ 
				final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, publishPermissionList).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(REAUTH_POST_SCORE_CODE);
				// Kept so onActivityResult can repost the same value once permission is granted.
				score = scoreLocal;
				
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
					}
				});
				FBLogD("Publish Permission Requested. Return Back. Will publish achievement if we get publish permission.");
				return;
			}
			else { // Publish permission already allowed, post the score directly.
				postScore(scoreLocal, false);
				return;
			}
		}
		
		if ( !withPublishPemission ) 
		{
			
			OpenGraphAction scoreAction = OpenGraphAction.Factory.createForPost("scores");
			
			// Sent as a decimal string, for example 1200 becomes "1200".
			scoreAction.setProperty("score", Integer.toString(scoreLocal));
			// Marks the action as explicitly shared by the user.
			scoreAction.setExplicitlyShared(true);
			
			final Request scoreRequest = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), scoreAction, new Request.Callback() {
				
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if ( error != null ) 
					{
						nativeScoreCallback(SCORE_ERROR);
						FBLogE("post score err: " + error.getErrorMessage());
					}
					else {
						FBLogD("post score ok");
						nativeScoreCallback(SCORE_SUCCESS);
					}
				}
			});
			
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Request.executeBatchAsync(scoreRequest);
				}
			});
		}
	}
	
	/**
	 * Clears only the activity; the view and helper stay, so lifecycle forwards still work, while
	 * posts and fan-page requests do nothing.
	 */
	public static void release()
	{
		mActivity = null;
	}
	
	/**
	 * Request codes used to route results in onActivityResult. They must differ from each other
	 * for that routing to work.
	 */
	private static final int REAUTH_POST_ACHIEVEMENT_CODE = 10001;
	private static final int REAUTH_POST_SCORE_CODE = 10002;
	private static final int PUBLISH_PERMISSION_WITH_LOGIN = 10003;
	/**
	 * With checkPermission true, the request carries PUBLISH_PERMISSION_WITH_LOGIN, so
	 * onActivityResult reports the outcome as a login result. Both callers in loginFacebook pass
	 * true.
	 */
	private static void requestPublishPermission(boolean checkPermission, boolean isLogin) 
	{
		List<String> publishPermissionList = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
		final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, publishPermissionList).setDefaultAudience(SessionDefaultAudience.FRIENDS);
		
		if ( checkPermission )
		{	
			newPermissionsRequest.setRequestCode(PUBLISH_PERMISSION_WITH_LOGIN);
		}
		
		// Posted to the UI thread because the permission request opens an activity.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
			}
		});
	}
	/**
	 * Issues an asynchronous Graph "me" request when a session is open. The resulting id is only
	 * logged, not stored or sent to native code.
	 */
	private static void requestUserID()
	{
		Session session = Session.getActiveSession();
		if ( session != null && session.isOpened() )
		{
			Bundle parameters = new Bundle();
			parameters.putString("fields", "id");
			
			// make request to the /me API
				Request.newGraphPathRequest(session, "me", new Request.Callback() 
				{
					
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						String userID = "";
						if (error == null) {
							GraphObject object = response.getGraphObject();
							// The id stays an empty string when the request fails or returns no
							// graph object.
							if (object != null) 
							{
								userID = (String) object.getProperty("id");					
							}
						}
						else 
						{
							FBLogE("Got error while fetching userID for the user.");
						}
						
						FBLogD("userID = " + userID);
					}
				} ).executeAsync();
			
		}
	}
	/**
	 * Opens the page in the Facebook app when it is installed and falls back to the web page
	 * otherwise. Nothing is reported back to native code.
	 */
	public static void showFanpage(final String pageID) {
		if ( mActivity != null )
		{	 
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Used only as an installed-app probe: it throws NameNotFoundException
						// when the package is absent, which selects the browser branch.
						mActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
						String fanpageURL = "fb://page/" + pageID;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fanpageURL));
						mActivity.startActivity(intent);
					} catch (PackageManager.NameNotFoundException e) {
						// Facebook app not installed, open the page in a browser
						String fanpageURL  = "https://www.facebook.com/" + pageID;  
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fanpageURL));
						mActivity.startActivity(intent);
					}
				}
			});	
		}
	}
	
	/**
	 * Without an open session it logs in first and then calls itself again. With one, it shows the
	 * native share dialog when available and otherwise a web feed dialog, and reports the outcome
	 * through nativeShareDialogComplete.
	 */
	public static void showShareDialog(final String link, final String name, final String caption, final String description, final String pictureLink) 
	{
		if ( ! isSessionActive() ) {
			
			// Sharing needs only a login, so any publish request still pending from loginFacebook
			// is dropped.
			publishPemissionRequired = false; // Set to false as user need to just login.
			
			Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					
					FBLogD("Access token = " + session.getAccessToken());
					if (session.getAccessToken().length() == 0)
					{
						FBLogE("Access token is removed. Needs to relogin.");
					}
					
					FBLogD("Session = " + session);
					FBLogD("State = " + state);
					FBLogD("exception = " + exception);
					FBLogD("Session State = " + state);
					
					if ( exception != null )
					{
						FBLogE("Got exception while logining = " + exception.getLocalizedMessage()); 
						exception.printStackTrace();
						String errorMessage = exception.getMessage();
						if (exception.getLocalizedMessage().contains("The user denied the app")) {
							errorMessage = "User has disallow to use his facebook account to be used by your app/game.";
						}
						FBLogE(errorMessage);
					}
					else if (session.isOpened()) 
					{ 
						// Re-enters once the session is open; the check above then passes and the
						// dialog branch runs. Login errors are only logged and send no share
						// callback. The session keeps its callbacks, so this one is dropped first:
						// a later token update must not share again.
						session.removeCallback(this);
						showShareDialog(link,name,caption,description,pictureLink);
					}
				}
			});
		}
		else 
		{
			// Dialogs are UI, so both variants are built and shown on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// first use native share dialog if it can be presented.	
					if (FacebookDialog.canPresentShareDialog(mActivity,
		                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
						FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity)
		                    .setLink(link)
		                    .setDescription(description)
		                    .setCaption(caption)
		                    .setPicture(pictureLink)
		                    .setName(name)
		                    .build();
					    // Tracking the pending call lets the helper deliver this dialog's result
					    // later through the FacebookDialog.Callback in onActivityResult.
					    FacebookManager.uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
		            } else {
		            
			            // The feed dialog takes the same fields as the native builder, as string
			            // parameters.
			            Bundle params = new Bundle();
			            params.putString("name", name);
			            params.putString("caption", caption);
			            params.putString("description", description);
			            params.putString("link", link);
			            params.putString("picture", pictureLink);
			
			            // fall back to WebDialog
			            WebDialog dialog = new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), params)
			  	   		.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							
							@Override
							public void onComplete(Bundle values, FacebookException error) {
								
								int response = DIALOG_SUCCESS;
								String storyID = null;
								
								// No error but no post_id counts as cancel; for example, closing
								// the feed without posting gives DIALOG_CANCEL with a null story
								// id.
								if ( error == null )
								{
									storyID = values.getString("post_id");
									if ( storyID != null ) { 
										response = DIALOG_SUCCESS;
									}
									else  
									{
										response = DIALOG_CANCEL;
									}
								}
								else if (error instanceof FacebookOperationCanceledException) // User has cancelled operation via Web Share Dialog
								{
									response = DIALOG_CANCEL;
								}
								else  // Error happened when posting message.
								{
									response = DIALOG_ERROR;
								}
								
								final int fResponse = response;
								final String fStoryID = storyID;
								
								mGLSurfaceView.queueEvent(new Runnable() {
									
									@Override
									public void run() {
										nativeShareDialogComplete(fResponse, fStoryID);
									}
								});
							}
						})
		              .build();
			            // The listener above is the only result path for this variant;
			            // onActivityResult is not involved.
			            dialog.show();
			            }
		          }
				});	
		}
	}	
	/**
	 * Implemented in native code through JNI. They are called on the GL thread when queued, and on
	 * the request callback's thread for post results.
	 */
	private native static void nativeLoginCallback(int code);
	private native static void nativeScoreCallback(int code);
	private native static void nativeAchievementCallback(int code);
	private native static void nativeShareDialogComplete(int code, String storyID);
}
