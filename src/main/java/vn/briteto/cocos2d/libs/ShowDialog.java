/*
 * Builds the login and signup dialogs and sends the entered credentials to a remote gateway as
 * URL-encoded form posts. A button click calls login or signup, which shows a progress dialog and
 * performs the request on a new thread. The single-line JSON reply is judged by its status field
 * and reported to the caller's listener. The signup dialog can also be opened from the login
 * dialog; in that case a successful registration fills the login fields and closes the signup
 * dialog held in the static signupDialog field.
 */
package vn.briteto.cocos2d.libs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.endless.goldminer.crazy.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ShowDialog {
	/**
	 * Both listener types are called on the request thread, not the UI thread. Implementations
	 * that touch views must post that work back to the UI thread.
	 */
	public static interface LoginListener {
		void onLoginFailure(int errCode);

		void onLoginSuccess(String username, String password);
	}

	public static interface SignupListner {
		void onSignupFailure(int errCode);

		void onSignupSuccess(String username, String password);
	}

	/**
	 * Only the first line of the response is read and parsed as JSON. Status 1 counts as success.
	 * Any other status, a network error or an unparsable reply all produce onLoginFailure(-1), and
	 * a null listener falls back to a toast. The progress dialog is dismissed on both paths, and
	 * on success the listener receives the same username and password that were sent.
	 */
	private static void login(final Activity activity, final String username, final String password, final LoginListener listener) {
		final ProgressDialog loadingDialog = ProgressDialog.show(activity, "Đang đăng nhập ", "Vui lòng đợi ", true);
		(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String api = "http://portal.example/api/gateway.php?api=SUser.login";
					// Each value is encoded separately, so characters such as '&' or '=' in a
					// password cannot split the form into extra fields.
					String form = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
					URL urlTrans = new URL(api);
					HttpURLConnection connection = (HttpURLConnection) urlTrans.openConnection();
					// setDoOutput makes HttpURLConnection send a request body, which turns the
					// request into a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream body = connection.getOutputStream();
					body.write(form.getBytes("UTF-8"));
					body.close();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String message = reader.readLine();
					reader.close();
					connection.disconnect();
					final JSONObject res = new JSONObject(message);
					if (res.getInt("status") == 1) {
						if (listener != null) {
							listener.onLoginSuccess(username, password);
						} else {
							Toast.makeText(activity, "fail", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (listener != null) {
							listener.onLoginFailure(-1);
						} else {
							Toast.makeText(activity, "fail", Toast.LENGTH_SHORT).show();
						}
					}
					loadingDialog.dismiss();
				} catch (Exception e) {
					loadingDialog.dismiss();
					if (listener != null) {
						listener.onLoginFailure(-1);
					} else {
						Toast.makeText(activity, "fail ", Toast.LENGTH_SHORT).show();
					}
				}
			}
		})).start();
	}

	/**
	 * With autoHide true the dialog closes as soon as sign-in starts. With false it stays open
	 * while the request runs.
	 */
	public static void showLoginDialog(final Activity activity, final LoginListener listener, final boolean autoHide) {
		final Dialog loginDialog = new Dialog(activity);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(R.layout.login_dialog);
		Button signupButton = loginDialog.findViewById(R.id.login_button_signup);
		Button signinButton = loginDialog.findViewById(R.id.login_button_signin);
		Button closeButton = loginDialog.findViewById(R.id.login_button_close);
		final TextView name = loginDialog.findViewById(R.id.text_login_name);
		final TextView password = loginDialog.findViewById(R.id.text_login_password);
		
		signupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The returned dialog is stored so the success handler below can close it.
				// autoHide false keeps the dialog open until registration succeeds; the new
				// credentials are then copied into the login fields for the user to submit.
				ShowDialog.signupDialog = showSignupDialog(activity, new SignupListner() {
					
					@Override
					public void onSignupSuccess(final String newUsername, final String newPassword) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								name.setText(newUsername);
								password.setText(newPassword);
								// The field is cleared after cancel, so a later success does not
								// act on a dialog that is already closed.
								if (signupDialog != null) {
									signupDialog.cancel();
									signupDialog = null;
								}
							}
						});
						
					}
					
					@Override
					public void onSignupFailure(int errCode) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(activity, "Register fail ", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}, false);
			}
		});
		
		signinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = name.getText().toString();
				String passwordText = password.getText().toString();
				ShowDialog.login(activity, username, passwordText, listener);
				if (autoHide) {
					loginDialog.cancel();
				}
			}
		});
		
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginDialog.cancel();
			}
		});
		loginDialog.show();
	}
	
	/**
	 * Holds only a signup dialog opened from the login dialog; showSignupDialog itself never
	 * assigns it.
	 */
	static Dialog signupDialog = null;

	
	/**
	 * Uses the same request and status handling as login, against the register endpoint. Status 1
	 * reports the submitted credentials through onSignupSuccess; every other outcome goes through
	 * onSignupFailure(-1).
	 */
	private static void signup(final Activity activity, final String username, final String password, final SignupListner listener) {
		final ProgressDialog loadingDialog = ProgressDialog.show(activity, "Register ", "Waiting.. ", true);
		(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String api = "http://portal.example/api/gateway.php?api=SUser.register";
					String form = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
					URL urlTrans = new URL(api);
					HttpURLConnection connection = (HttpURLConnection) urlTrans.openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream body = connection.getOutputStream();
					body.write(form.getBytes("UTF-8"));
					body.close();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String message = reader.readLine();
					reader.close();
					connection.disconnect();
					final JSONObject res = new JSONObject(message);
					if (res.getInt("status") == 1) {
						if (listener != null) {
							listener.onSignupSuccess(username, password);
						} else {
							Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (listener != null) {
							listener.onSignupFailure(-1);
						} else {
							Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
						}
					}
					loadingDialog.dismiss();
				} catch (Exception e) {
					loadingDialog.dismiss();
					if (listener != null) {
						listener.onSignupFailure(-1);
					} else {
						Toast.makeText(activity, "Fail ", Toast.LENGTH_SHORT).show();
					}
				}
			}
		})).start();
	}
	
	/**
	 * Returns the dialog so callers can close it themselves when autoHide is false.
	 */
	public static Dialog showSignupDialog(final Activity activity, final SignupListner listener, final boolean autoHide) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.signup_dialog);
        
        Button okButton = dialog.findViewById(R.id.giftcode_okbt);
        Button closeButton = dialog.findViewById(R.id.giftcode_closebt);
        
        final TextView name = dialog.findViewById(R.id.giftcode_code_text);
        final TextView password = dialog.findViewById(R.id.text_signup_password);
        
        okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = name.getText().toString();
				String passwordText = password.getText().toString();
				ShowDialog.signup(activity, username, passwordText, listener);
				if (autoHide) {
					dialog.cancel();
				}
			}
		});

        closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
        dialog.show();
        return dialog;
	}
}
