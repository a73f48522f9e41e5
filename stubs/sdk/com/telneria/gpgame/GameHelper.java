/*
 * Stand-in for the maker's sign-in helper (com.telneria.gpgame.GameHelper): only the listener
 * interface MainActivity implements.
 */
package com.telneria.gpgame;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}
}
