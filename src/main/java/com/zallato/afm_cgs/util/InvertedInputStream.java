package com.zallato.afm_cgs.util;

import java.io.IOException;
import java.io.InputStream;

// Returns every byte of the source inverted (255 - value); end of stream passes through
public class InvertedInputStream extends InputStream {
	InputStream source;
	
	public InvertedInputStream(InputStream source)
	{this.source = source;}

	@Override
	public int read() throws IOException {
		int i = source.read();
		// -1 must pass through unchanged, because 255 - (-1) = 256 would never signal end of
		// stream.
		if(i != -1)
			return 255 - i;
		return i;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}
}
