package com.valbeto.ttclub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * TTClubActivity, lets the start chain run, and writes target/start.png and target/start-texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		BackendServer server = BackendServer.start(0);
		System.setProperty("ttclub.backend", server.baseUrl());
		TTClubActivity activity = Robolectric.buildActivity(TTClubActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 60; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// No frames are drawn here, so a view removed at the end of its fade (the splash) would
		// still be drawn as disappearing: drop those, as a screen's frames would have.
		clearDisappearing(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("user.dir"), "target");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter texts = new PrintWriter(new File(dir, "start-texts.txt"), "UTF-8"))
		{
			writeTexts(root, texts);
		}
		System.out.println("start: wrote " + new File(dir, "start.png") + " and start-texts.txt");
	}

	private static void clearDisappearing(View view)
	{
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++)
				clearDisappearing(group.getChildAt(i));
		}
	}

	private static void writeTexts(View view, PrintWriter out)
	{
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				writeTexts(group.getChildAt(i), out);
		}
	}
}
