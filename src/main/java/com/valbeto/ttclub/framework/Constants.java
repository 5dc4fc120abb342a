/*
 * Holds only int constants, in four nested classes that are separate number spaces. MessageCodes
 * are listed through registerMessage and answered in onMessage or handleRequest. EventType ids
 * name the events posted on the event bus, whose payloads include ActivityResult. ActionCodes
 * arrive as the itemId of onTitleBarActionItemClick, and RequestCode values come back in
 * ActivityResult.requestCode. Because the spaces are kept apart, equal numbers in two of them,
 * such as ACTION_SAVE and PICK_PHOTO both being 101, do not clash.
 */
package com.valbeto.ttclub.framework;

/**
 * Message codes, event ids, title bar action ids and activity request codes.
 */
public final class Constants {

	/**
	 * Message codes routed by MessageDispatcher. Each value is unique.
	 */
	public static final class MessageCodes {
		/**
		 * Names are in alphabetical order, not numeric order, so a new code needs its value
		 * checked against the whole list. A repeated value would deliver one message to the
		 * receivers of both codes.
		 */
		public static final int CATEGORY_CLICK = 1001;
		public static final int GET_COMMUNITY_HOMEPAGE = 1002;
		/**
		 * WindowStackManager registers this code itself. Its handleRequest answers with the top
		 * window when that is a BasePage, else null, so callers must allow for null.
		 */
		public static final int GET_CURRENT_PAGE = 1003;
		public static final int GET_HOMEPAGE_VIEW = 1004;
		public static final int GET_SPLASH_VIEW = 1005;
		/**
		 * Lies outside the 1001..1083 run, like OPEN_COLLECT_LIST and OPEN_MESSAGE_RELATIONSHIP,
		 * so the highest value in the list is not the last one listed.
		 */
		public static final int GET_SHOPPING_HOME = 1150;
		public static final int HANDLE_PENDING_PAYLOAD = 1006;
		public static final int HANDLE_PICKED_PHOTO = 1007;
		public static final int HIDE_SPLASH = 1008;
		public static final int INIT_BANNER_VIEW = 1009;
		public static final int INIT_SERVICES = 1010;
		public static final int IS_FORGET_PASSWORD_SHOWING = 1011;
		public static final int IS_SHARE_SHOWING = 1012;
		public static final int LOAD_CONFIG = 1013;
		/**
		 * The MSG_ prefix changes nothing in routing; prefixed and plain names share one number
		 * space.
		 */
		public static final int MSG_IS_GUIDE_SHOWING = 1014;
		public static final int MSG_REGISTER_SUCCESS = 1016;
		public static final int MSG_SHARE_INTENT = 1017;
		public static final int MSG_SHOW_LOGIN_GUIDE = 1018;
		public static final int MSG_SHOW_NEW_USER_GUIDE = 1019;
		public static final int MSG_SHOW_ORDER_LOGISTICS = 1020;
		public static final int MSG_SHOW_VERIFICATION_PAGE = 1021;
		public static final int NICKNAME_CHANGED = 1022;
		public static final int OPEN_ADDRESS_EDIT = 1023;
		public static final int OPEN_ALERT_SETTING = 1024;
		public static final int OPEN_ALL_CIRCLES = 1025;
		public static final int OPEN_ARTICLE_DETAIL = 1026;
		public static final int OPEN_ARTICLE_LIST = 1027;
		public static final int OPEN_CIRCLE_DETAIL = 1028;
		public static final int OPEN_CIRCLE_HELPER_POST = 1029;
		public static final int OPEN_CIRCLE_INFO = 1030;
		public static final int OPEN_COLLECT_LIST = 1160;
		public static final int OPEN_COMMENT = 1031;
		public static final int OPEN_COMMENT_LIST = 1032;
		public static final int OPEN_COMMUNITY_HOMEPAGE = 1033;
		public static final int OPEN_FEEDBACK = 1034;
		public static final int OPEN_FEEDBACK_CHAT = 1035;
		public static final int OPEN_KNOWLEDGE = 1037;
		public static final int OPEN_LETTER_CHAT = 1038;
		public static final int OPEN_MESSAGE_RELATIONSHIP = 1170;
		public static final int OPEN_LINK = 1039;
		public static final int OPEN_ORDER_FAILED = 1040;
		public static final int OPEN_ORDER_MAIN = 1041;
		public static final int OPEN_ORDER_SUCCESS = 1042;
		public static final int OPEN_PHOTO_PICKER = 1043;
		public static final int OPEN_PICTURE_PREVIEW = 1044;
		public static final int OPEN_POST = 1045;
		public static final int OPEN_POST_DETAIL = 1046;
		public static final int OPEN_PRIVACY_LOCK = 1047;
		public static final int OPEN_SHOPPING_HOME = 1048;
		public static final int OPEN_SPECIAL = 1049;
		public static final int OPEN_USER_INFO = 1050;
		public static final int OPEN_WEB_PAGE = 1051;
		public static final int PASSWORD_CHANGED = 1052;
		public static final int POP_PAGE = 1053;
		public static final int PRIVACY_SETTINGS_CHANGED = 1054;
		public static final int RESET_PASSWORD_SUCCESS = 1055;
		/**
		 * This and SHOW_LOGIN_PANEL hold the top values of the main run, 1082 and 1083, so the
		 * next value above that run is 1084.
		 */
		public static final int SHOW_BIND_PHONE_WINDOW = 1082;
		public static final int SHOW_BLACKLIST = 1056;
		public static final int SHOW_CART = 1057;
		public static final int SHOW_CHANGE_PASSWORD = 1058;
		public static final int SHOW_FEED_DETAIL = 1059;
		public static final int SHOW_FEED_LIST = 1060;
		public static final int SHOW_INVALID_GOODS = 1061;
		public static final int SHOW_LEVEL = 1062;
		public static final int SHOW_LOGIN_PANEL = 1083;
		public static final int SHOW_LOGIN_WINDOW = 1063;
		public static final int SHOW_NICKNAME_EDIT = 1064;
		public static final int SHOW_ORDER_DETAIL = 1065;
		public static final int SHOW_ORDER_LIST = 1066;
		public static final int SHOW_ORDER_REVIEW = 1067;
		public static final int SHOW_PEEP_WINDOW = 1068;
		public static final int SHOW_PHOTO_PREVIEW = 1069;
		public static final int SHOW_PRODUCT_COMMENTS = 1070;
		public static final int SHOW_PRODUCT_DETAIL = 1071;
		public static final int SHOW_RECORD_LIST_WINDOW = 1072;
		public static final int SHOW_RECORD_WINDOW = 1073;
		public static final int SHOW_REGISTER_WINDOW = 1074;
		public static final int SHOW_RETRIEVE_PASSWORD_WINDOW = 1075;
		public static final int SHOW_REVIEW_LIST = 1076;
		public static final int SHOW_SPLASH = 1077;
		public static final int SKIP_BIND_PHONE = 1078;
		public static final int STARTUP_TIMEOUT = 1079;
		public static final int USER_BLACKLISTED = 1080;
		public static final int VERSION_CHECK_FINISHED = 1081;
	}

	/**
	 * EventBus event ids. They stay within 0..127, since EventBusHandler casts them to byte.
	 */
	public static final class EventType {
		/**
		 * The highest id here is 43, which leaves 84 values up to 127 for new events.
		 */
		public static final int ACCOUNT_INFO_CHANGED = 1;
		/**
		 * Its payload is the ActivityResult built in ActivityEx.onActivityResult, so a receiver
		 * reads requestCode, resultCode and data from it.
		 */
		public static final int ACTIVITY_RESULT = 2;
		public static final int ADDRESS_CHANGED = 3;
		public static final int ADDRESS_SELECTED = 4;
		public static final int BLACKLIST_CHANGED = 5;
		public static final int CIRCLE_INFO_LOADED = 6;
		public static final int COMMENT_PRAISE_CHANGED = 7;
		public static final int COMMENT_REPLIES_CHANGED = 8;
		public static final int CONTENT_UPDATED = 9;
		public static final int EMOTION_PANEL_SHOWN = 10;
		public static final int EVENT_GUIDE_FINISHED = 11;
		public static final int EVENT_HOMEPAGE_FIRST_SHOW = 12;
		public static final int FORGET_PASSWORD_CLOSED = 13;
		public static final int HOMEPAGE_REFRESH = 14;
		public static final int KEYBOARD_HIDDEN = 15;
		public static final int KEYBOARD_SHOWN = 16;
		public static final int LOGIN_READY = 17;
		public static final int LOGIN_STATE_CHANGED = 18;
		public static final int MESSAGE_LIST_REFRESH = 19;
		public static final int MESSAGE_RELOAD = 20;
		public static final int NETWORK_STATE_CHANGED = 21;
		/**
		 * Ids need not be contiguous, and 22 has no name here, so check a value against the list
		 * before using it.
		 */
		public static final int ORDER_GOODS_REVIEWED = 23;
		public static final int ORDER_LIST_CHANGED = 24;
		public static final int ORDER_STATE_CHANGED = 25;
		public static final int ORDER_SUCCESS = 26;
		public static final int POST_DETAIL_REFRESH = 27;
		public static final int POST_PRAISED = 28;
		public static final int POST_PRAISE_CHANGED = 29;
		public static final int POST_PUBLISHED = 30;
		public static final int PRIVACY_VERIFIED = 31;
		public static final int REDIRECT = 32;
		public static final int REFRESH_BANNER = 33;
		public static final int REFRESH_COMMUNITY = 34;
		public static final int RELATIONSHIP_CHANGED = 35;
		public static final int RELOAD_CIRCLE_INFO = 36;
		public static final int SCROLL_CHAT_TO_BOTTOM = 37;
		public static final int SHARE_CLOSED = 38;
		public static final int SHOPPING_CAR_GOODS_DELETED = 39;
		public static final int SHOPPING_CAR_REFRESH = 40;
		public static final int SPLASH_HIDDEN = 41;
		public static final int UNREAD_COUNT_CHANGED = 42;
		public static final int USER_GUIDE_FINISHED = 43;
	}

	/**
	 * Title bar action item ids.
	 */
	public static final class ActionCodes {
		/**
		 * Delivered as itemId to onTitleBarActionItemClick of the page that owns the title bar.
		 * BasePage's own handler ignores every id, so a subclass must override it to act.
		 */
		public static final int ACTION_SAVE = 101;
		public static final int ACTION_SECRETARY = 102;
		public static final int CART = 103;
		public static final int CLEAR = 104;
		public static final int COMMIT_FEEDBACK = 105;
		public static final int CONFIRM = 106;
		public static final int EDIT = 107;
		public static final int REVIEW_SUBMIT = 108;
		public static final int SHARE = 109;
		public static final int VIEW_TOGGLE = 110;
	}

	/**
	 * Activity request codes, kept clear of the share SDKs' own codes.
	 */
	public static final class RequestCode {
		/**
		 * PICK_PHOTO and TAKE_PHOTO must differ so that a result handler can tell a picked photo
		 * from a taken one.
		 */
		public static final int PICK_PHOTO = 101;
		public static final int TAKE_PHOTO = 102;
	}
}
