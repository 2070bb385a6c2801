/*
 * Serves MP4 fragments to the player: open resolves the request path through MP4NativeBridge into
 * a buffer and a byte count, and read copies from that buffer in order until the count is used up.
 * Paths ending in "manifest" skip retrieval. For download-and-play content, HTTP caching is
 * enabled for the calling thread only around the retrieval. open resets its state, and close
 * returns the buffer to the object pool.
 */
package com.obmelia.drmagent.internal.exoplayer.source;

import android.net.Uri;
import android.util.Pair;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4NativeBridge;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.android.xoplayer.upstream.TransferListener;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

import lua.StringLookup;

/**
 * Data source that serves MP4 fragments retrieved through the native bridge.
 *
 */
public final class MP4DataSource implements DataSource {

   private String tag = "MP4DataSource";
   
   private DRMContentImpl content;

   private Uri uri;

   /**
    * Bytes already handed out from the current fragment; reset to 0 by each open.
    */
   private int readOffset = 0;

   private MP4Manifest manifest;

   /**
    * first holds the fragment bytes, second the number of bytes to serve; read stops on second,
    * not on the buffer's limit.
    */
   private Pair<ByteBuffer, Integer> cachedBuffer;

   public MP4DataSource( DRMContentImpl content ) {
      this.content = content;

      // A bit of hard coded cast
      manifest = ((MP4Manifest)((ManifestView)content.getMediaManifest()).getSource());
   }

   @Override
   public final void addTransferListener( TransferListener transferListener ) {
   }

   @Override
   public final void close() throws IOException {
      // Returns the fragment buffer to the shared pool; after a manifest open cachedBuffer is null
      // and nothing is released.
      if( cachedBuffer != null && cachedBuffer.first != null ) {
         ObjectPool.getByteBufferObjectPool().releaseObject( cachedBuffer.first );
      }
   }

   @Override
   public final Uri getUri() {
      return uri;
   }

   @Override
   public final long open( DataSpec dataSpec ) throws IOException {

      String errorPrefix = StringLookup.get( 1967 );
      
      // Cleared first so a failed retrieval leaves no stale fragment from an earlier open.
      cachedBuffer = null;
      readOffset = 0;

      uri = dataSpec.uri;
      
      // Manifest requests are not fragments, so nothing is retrieved for them
      if(uri.getPath().toLowerCase().endsWith( "manifest" )) {
         // The match ignores case, so "/Manifest" also takes this path; the spec's own length is
         // returned unchanged.
         return dataSpec.length;
      }
      
      // Enable HTTP Caching if needed
      if( content.isDownloadAndPlay() ) {
         DRMAgentNativeBridge.enableHTTPCachingForThread();
      }

      try {

         // Retrieve the fragment
         cachedBuffer = MP4NativeBridge.retrieveFragment( manifest,  uri.getPath(), true );
         ((Buffer) cachedBuffer.first).rewind();

         // The native byte count becomes the open length and the end point for read.
         return cachedBuffer.second;
      }
      catch( DRMAgentException dex ) {
         dex.getMessage();
         Objects.toString( dex.getDRMError() );

         // The DRM error is wrapped in an IOException with a looked-up prefix, keeping the
         // original as its cause.
         throw new IOException( errorPrefix + dex.getMessage(), dex );
      }
      catch( InterruptedIOException e ) {
         // Caught before the general IOException so the thread's interrupted status is restored
         // before rethrowing.
         Thread.currentThread().interrupt();
         throw e;
      }
      catch( IOException e ) {
         // Other IOExceptions pass through unchanged; this catch must come before the Exception
         // catch below.
         throw e;
      }
      catch( Exception e ) {
         e.getMessage();
         throw new IOException( errorPrefix + e.getMessage(), e );
      }
      finally {

         // Disable HTTP Caching if needed
         if( content.isDownloadAndPlay() ) {
            // Runs on success and on every failure path, so caching never stays enabled on the
            // thread.
            DRMAgentNativeBridge.disableHTTPCachingForThread();
         }
      }
   }

   @Override
   public final int read( byte[] buffer, int offset, int readLength ) throws IOException {

      // Check we have already read all the data
      if( readOffset >= cachedBuffer.second ) {
         // -1 tells the caller the fragment is exhausted.
         return -1;
      }

      // Fill the output buffer with the given length
      int expectedRemainingSize = cachedBuffer.second - readOffset;
      // Example: second 1000, readOffset 900, readLength 4096 gives toRead 100; readOffset becomes
      // 1000, and the next call returns -1.
      int toRead = Math.min( readLength, expectedRemainingSize );

      // The relative get advances the buffer's position in step with readOffset.
      cachedBuffer.first.get( buffer, offset, toRead );
      readOffset += toRead;

      return toRead;
   }
}
