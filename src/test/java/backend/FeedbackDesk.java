package backend;

import com.google.gson.JsonObject;

/** What the service desk of the backend stand-in received: the photos sent with a feedback. */
public final class FeedbackDesk {
    private FeedbackDesk() {
    }

    /** The photos' sizes of the feedback with this text, or null if none came. */
    public static int[] photoSizes(String content) {
        for (JsonObject item : SettingsActions.DESK) {
            if (content.equals(item.get("content").getAsString())) {
                int[] sizes = new int[item.getAsJsonArray("photos").size()];
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i] = item.getAsJsonArray("photos").get(i).getAsJsonObject().get("size").getAsInt();
                }
                return sizes;
            }
        }
        return null;
    }
}
