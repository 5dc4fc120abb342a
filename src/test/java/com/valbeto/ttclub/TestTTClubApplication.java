package com.valbeto.ttclub;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of TTClubApplication: Fresco's native loader has no library
 * folder under Robolectric unless it is put in test mode first, and its native memory chunks have
 * no library at all, so the pipeline is set up again on Java buffers for pictures to load.
 */
public class TestTTClubApplication extends TTClubApplication
{
	@Override
	public void onCreate()
	{
		SoLoader.setInTestMode();
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
	}
}
