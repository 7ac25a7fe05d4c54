package com.bf.sgs;

import android.content.Context;

import com.renvanex.woa.LoginState;
import com.renvanex.woa.android.OpenAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example of the sign-in SDK, com.renvanex.woa.android.OpenAPI, here with its stand-in (stubs/):
 * initialises it, registers an account, logs in with it and with a wrong password, and prints
 * the answers. Run by `mvn -B test -Dtest=OpenApiExample` (its name keeps it out of the suite).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenApiExample {
	/**
	 * The callbacks add to this list, and await watches its size.
	 */
	final List<String> answers = new ArrayList<String>();

	void print(String answer) {
		System.out.println("OpenAPI: " + answer);
		answers.add(answer);
	}

	/** Lets the SDK's tasks run until the next answer has come. */
	void await(String what) {
		// The size is taken before waiting, so any later answer ends the wait. Each request needs
		// its own await.
		int n = answers.size();
		AppHarness.until(what, () -> answers.size() > n, 5000);
	}

	@Test
	public void registerAndLogIn() {
		Context ctx = RuntimeEnvironment.getApplication();
		OpenAPI.init(ctx);
		// Calls made before the SDK is ready would not be answered.
		AppHarness.until("the SDK ready", LoginState::isReady, 5000);
		OpenAPI.userNameRegister((code, msg, userName, ticket) -> print("register example01: " + code + " " + msg
				+ ", account " + userName + ", ticket " + ticket), "example01", "secret01", ctx, null);
		await("the register answer");
		OpenAPI.pwdLogin((code, msg, ticket) -> print("login example01 / secret01: " + code + " " + msg + ", ticket "
				+ ticket), "example01", "secret01", false, false, ctx, null);
		await("the login answer");
		// A wrong password still gets an answer, so the same await ends it.
		OpenAPI.pwdLogin((code, msg, ticket) -> print("login example01 / wrong01: " + code + " " + msg + ", ticket "
				+ ticket), "example01", "wrong01", false, false, ctx, null);
		await("the answer to the wrong password");
	}
}
