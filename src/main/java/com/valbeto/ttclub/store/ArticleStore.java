package com.valbeto.ttclub.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids this device has praised (kept in preferences, so the lists show the praised state at
 * once) and the praise request that tells the server.
 */
public class ArticleStore {

	private static final String PREFS = "article_praise";
	private static final String KEY_IDS = "ids";

	private static Set<String> read(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_IDS, new HashSet<String>());
	}

	private static void write(Context context, String id, boolean praised) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY_IDS, new HashSet<String>()));
		if (praised)
			ids.add(id);
		else
			ids.remove(id);
		prefs.edit().putStringSet(KEY_IDS, ids).apply();
	}

	public static boolean isPraised(Context context, String id) {
		return id != null && read(context).contains(id);
	}

	public static void addPraised(Context context, String id) {
		write(context, id, true);
	}

	public static void removePraised(Context context, String id) {
		write(context, id, false);
	}

	/**
	 * Flips the local praise of id and returns whether it was praised before.
	 */
	public static boolean toggleLike(Context context, String id) {
		boolean wasPraised = isPraised(context, id);
		write(context, id, !wasPraised);
		return wasPraised;
	}

	/**
	 * Fire and forget: type 1 post, 2 article; ornot 1 praise, 0 take it back.
	 */
	public static void sendPraise(int type, int id, int ornot) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "praise");
		client.setHeader("type", String.valueOf(type));
		client.setHeader("id", String.valueOf(id));
		client.setHeader("ornot", String.valueOf(ornot));
		client.request("http://api.host.example/home.php", HttpMethod.POST, new ErrorCodeHandler() {
			@Override
			public <T> void onSuccess(T results, String method) {
			}
		});
	}
}
