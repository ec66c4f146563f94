package com.dalvonex.android.app.main.widget;

public interface ILoadingLayout {

	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means that the user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being pulled by the user, but has not been pulled far
		 * enough so that it refreshes when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being pulled by the user, and <strong>has</strong>
		 * been pulled far enough so that it will refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		/**
		 * When the UI is currently refreshing.
		 */
		@Deprecated
		LOADING,
		
		/**
		 * No More Data
		 */
		NO_MORE_DATA

	}

	/**
	 * Any State may be passed, including the deprecated LOADING and NO_MORE_DATA, so
	 * implementations should handle every constant.
	 */
	public void setState(State state);

	public State getState();

	public void onPull(float scaleOfLayout);

	public int getContentSize();

}
