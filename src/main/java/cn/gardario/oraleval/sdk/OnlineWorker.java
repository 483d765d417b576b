/*
 * Streams microphone audio to an evaluation server over a blocking socket and returns the server's
 * result text, all on one private looper thread. A caller posts work through processAudio. Message
 * 1 connects and sends a start packet. Message 5 carries raw audio reads, which are cut into
 * 640-byte frames, encoded and batched into audio packets. Message 4 flushes the batch, sends a
 * stop packet and waits for the result, while message 3 is posted internally to poll for the start
 * response until it arrives. Outcomes reach the RecordingHandler through dispatch, and failures go
 * through onError, which closes the socket, releases the encoder and quits the thread; host
 * resolution and the current server are static and shared by all workers.
 */
package cn.gardario.oraleval.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class OnlineWorker extends Handler
{
  /**
   * Thread whose looper runs handleMessage; once it is quit, no queued message is handled any
   * more.
   */
  private HandlerThread thread;
  private RecordingHandler listener;
  /**
   * Write offset into audioBuffer; each encoded frame is stored as a two-byte length prefix
   * followed by its encoded bytes, and the offset returns to zero after each audio packet is sent.
   */
  private int bufferPosition;
  private Set<Token> params;
  /**
   * Character count of the kind-24 token in params, used by openChannel to size the read timeout;
   * it stays 5 when no such token is present.
   */
  private int textLength = 5;
  private SocketChannel channel;
  private String customServer;
  private int customPort;
  private int timeoutMs;
  /**
   * Output buffer the encoder fills with one encoded frame before it is copied into audioBuffer.
   */
  private byte[] encodedFrame;
  private OpusEncoder encoder;
  private byte[] audioBuffer;
  /**
   * Raw PCM bytes represented by the frames now in audioBuffer, 640 per frame; an audio packet is
   * sent when this reaches 8320, that is after 13 frames.
   */
  private int bufferedBytes;
  private volatile boolean stopped = false;

  private OnlineWorker(Looper looper)
  {
    super(looper);
  }

  /**
   * The handler thread is started before getLooper is called, because the looper exists only once
   * the thread runs; binding the worker to it makes every message run on that thread.
   */
  public static OnlineWorker create()
  {
    HandlerThread handlerThread = new HandlerThread("OralEvalSDK-onlineThread");
    handlerThread.start();
    OnlineWorker worker = new OnlineWorker(handlerThread.getLooper());
    worker.thread = handlerThread;
    return worker;
  }

  /**
   * Must run before any message is posted, because it stores the connection settings and allocates
   * the buffers and encoder that handleMessage, encodeFrame and onError use.
   */
  public final void start(RecordingHandler listener, String customServer, int customPort, Set<Token> params, int timeoutMs)
  {
    this.listener = listener;
    this.customServer = customServer;
    this.customPort = customPort;
    this.params = params;
    this.timeoutMs = timeoutMs;
    this.encodedFrame = new byte[640];
    this.encoder = new OpusEncoder();
    this.audioBuffer = new byte[8320];
    this.bufferedBytes = 0;
    Log.i("OralEvalSdk-OnlineBGT", "try online");
  }

  /**
   * Quits the looper and waits for the thread to end, swallowing an interrupt; since join waits
   * for the worker thread, this has to be called from another thread.
   */
  public final void stopThread()
  {
    this.thread.quit();
    try
    {
      this.thread.join();
      return;
    }
    catch (InterruptedException ignored)
    {
    }
  }

  /**
   * Queues work on the worker thread: 1 and 4 carry no data, 5 carries the read length as arg and
   * the audio bytes as obj, and any other value, including 3, is logged and dropped.
   */
  public final void processAudio(int what, int arg, Object obj)
  {
    Log.i("OralEvalSdk-OnlineBGT", "processAudioOnline to process " + what);
    switch (what)
    {
    default:
      Log.e("OralEvalSdk-OnlineBGT", "unknown message: " + what);
      return;
    case 1:
    case 4:
      sendEmptyMessage(what);
      return;
    // Case 5 has no body, so it leaves the switch and reaches the send below.
    case 5:
    }
    sendMessage(obtainMessage(what, arg, 0, obj));
  }

  /**
   * Message 1 opens and connects the socket, sends the start packet, schedules the first poll and
   * dispatches 11; message 3 polls for the start response and re-posts itself until
   * checkStartResponse reports it is done.
   */
  @Override
  public final void handleMessage(Message msg)
  {
    Log.i("OralEvalSdk-OnlineBGT", "onlineWorkingHandler to process " + msg.what);
    switch (msg.what)
    {
    default:
      Log.e("OralEvalSdk-OnlineBGT", "unknown message:" + msg.what);
      return;
    case 4:
      fetchResult();
      return;
    case 5:
      onAudioRead(msg.arg1, (byte[])msg.obj);
      return;
    case 3:
      if (checkStartResponse())
        return;
      // No start response yet because the read timed out, so poll again after 260 ms.
      sendEmptyMessageDelayed(3, 260L);
      return;
    case 1:
    }
    try
    {
      // openChannel also sets the read timeout from the text length.
      this.channel = openChannel();
    }
    catch (IOException openException)
    {
      // Queued audio is dropped on failure, since onError closes the channel and releases the
      // encoder that those messages would use.
      if (hasMessages(5))
        removeMessages(5);
      onError(IOralEvalSDK.Error.Network, openException);
      return;
    }
    if (this.channel != null)
    {
      String address;
      int port;
      // A non-empty custom server wins; otherwise the shared currentServer is used on port 8085
      // with its cached address.
      if (!TextUtils.isEmpty(this.customServer))
      {
        address = this.customServer;
        port = this.customPort;
        Log.i("OralEvalSdk-OnlineBGT", "use custom server " + this.customServer);
      }
      else
      {
        port = 8085;
        // resolveHost returns null for a host that did not resolve; the InetSocketAddress
        // constructor then throws IllegalArgumentException, which the second catch below reports
        // as a network error.
        address = resolveHost(currentServer);
        Log.i("OralEvalSdk-OnlineBGT", "try system server " + currentServer + ":" + address);
      }
      try
      {
        // A negative timeout becomes 1000 ms; zero is passed through, which Socket.connect treats
        // as no timeout.
        this.channel.socket().connect(new InetSocketAddress(address, port), this.timeoutMs < 0 ? 1000 : this.timeoutMs);
      }
      catch (IOException connectException)
      {
        try
        {
          this.channel.close();
        }
        catch (Exception ignored)
        {
        }
        Log.i("OralEvalSdk-OnlineBGT", "connecting to " + currentServer + ":" + address + " failed");
        // fall back to any other reachable server from the list
        Pair<SocketChannel, String> fallback = findConnectableServer(currentServer);
        // No other host accepted a connection, so the original connect error is reported.
        if (fallback == null)
        {
          if (hasMessages(5))
            removeMessages(5);
          onError(IOralEvalSDK.Error.Network, connectException);
          return;
        }
        // The fallback channel is already connected, to port 80 of the other host, and that host
        // becomes currentServer for every later worker.
        currentServer = fallback.second;
        this.channel = fallback.first;
        Log.i("OralEvalSdk-OnlineBGT", "update default server to " + currentServer);
      }
      catch (IllegalArgumentException illegalArgumentException)
      {
        Log.i("OralEvalSdk-OnlineBGT", "connecting to " + currentServer + ":" + address + " failed");
        try
        {
          this.channel.close();
        }
        catch (Exception ignored)
        {
        }
        Log.e("OralEvalSdk-OnlineBGT", "connecting server", illegalArgumentException);
        if (hasMessages(5))
          removeMessages(5);
        onError(IOralEvalSDK.Error.Network, illegalArgumentException);
        return;
      }
    }
    try
    {
      // Type 1 packet carrying all session tokens, sent on whichever channel connected: custom,
      // default or fallback.
      RequestPacket startPacket = new RequestPacket(1, this.params);
      this.channel.write(ByteBuffer.wrap(startPacket.toBytes()));
    }
    catch (IOException writeException)
    {
      if (hasMessages(5))
        removeMessages(5);
      onError(IOralEvalSDK.Error.Network, writeException);
      return;
    }
    // The first poll for the start response waits 1000 ms so the server has time to answer.
    sendEmptyMessageDelayed(3, 1000L);
    this.listener.dispatch(11, 0, null);
  }

  /**
   * Handles message 4. If a poll is still pending, the start response is read here first,
   * blocking, so the next read does not pick it up as the result. Any partial audio batch is then
   * sent, a type 16 stop packet follows, and the result is read; on success the channel is closed,
   * the thread quit, the encoder released and the text dispatched.
   */
  private void fetchResult()
  {
    try
    {
      if ((this.channel != null) && (hasMessages(3)))
      {
        Log.i("OralEvalSdk-OnlineBGT", "to get start result...");
        ResponsePacket startResponse = new ResponsePacket(Channels.newChannel(this.channel.socket().getInputStream()));
        if (startResponse.code != 0)
        {
          onError(IOralEvalSDK.Error.Server, new Exception("server response code to start:" + startResponse.code));
          if (hasMessages(5))
            removeMessages(5);
          return;
        }
        Log.i("OralEvalSdk-OnlineBGT", "server response start with success");
        // Cancels the pending poll so checkStartResponse does not read from the socket again.
        removeMessages(3);
      }
      if (this.bufferPosition > 0)
      {
        RequestPacket audioPacket = new RequestPacket(17, new HashSet(), this.audioBuffer, 0, this.bufferPosition);
        ByteBuffer audioBytes = ByteBuffer.wrap(audioPacket.toBytes());
        int sent = 0;
        // write may send only part of the buffer and advances its position, so the loop continues
        // until all limit bytes have gone out.
        do
        {
          sent += this.channel.write(audioBytes);
        }
        while (sent < audioBytes.limit());
        Log.i("OralEvalSdk-OnlineBGT", "sent " + sent + " bytes of audio package");
        this.bufferPosition = 0;
      }
      RequestPacket stopPacket = new RequestPacket(16, this.params);
      this.channel.write(ByteBuffer.wrap(stopPacket.toBytes()));
      SocketTimeoutException timeout = null;
      String result = "";
      int attempts = 0;
      // up to three reads, retrying only on read timeouts
      while (attempts <= 2)
      {
        attempts++;
        try
        {
          ResponsePacket response = new ResponsePacket(Channels.newChannel(this.channel.socket().getInputStream()));
          if (response.code != 0)
          {
            if (hasMessages(5))
              removeMessages(5);
            onError(IOralEvalSDK.Error.Server, new Exception("server response code:" + response.code));
            return;
          }
          result = response.text;
          // A successful read ends the session here: the socket is closed and the looper quit, so
          // no further audio message is handled.
          try
          {
            this.channel.close();
          }
          catch (Exception ignored)
          {
          }
          this.thread.quit();
          this.encoder.release();
        }
        catch (SocketTimeoutException timeoutException)
        {
          // The timeout is kept and the read retried; the last one becomes the reported cause if
          // no attempt succeeds.
          timeout = timeoutException;
          continue;
        }
        catch (Exception readException)
        {
          if (hasMessages(5))
            removeMessages(5);
          onError(IOralEvalSDK.Error.Network, readException);
          return;
        }
        break;
      }
      // When attempts reached three (every read timed out, or the third returned no text) this is
      // a network error carrying the last timeout; an earlier read that succeeded with empty text
      // is a server error whose cause may be null.
      if (TextUtils.isEmpty(result))
      {
        if (attempts > 2)
        {
          if (hasMessages(5))
            removeMessages(5);
          onError(IOralEvalSDK.Error.Network, timeout);
          return;
        }
        if (hasMessages(5))
          removeMessages(5);
        onError(IOralEvalSDK.Error.Server, new RuntimeException(timeout));
        return;
      }
      // The result text goes to the listener as 7 with arg 2.
      this.listener.dispatch(7, 2, result);
    }
    catch (IOException ioException)
    {
      if (hasMessages(5))
        removeMessages(5);
      onError(IOralEvalSDK.Error.Network, ioException);
    }
  }

  /**
   * Reads the start response once. Returns true when polling should stop: there is no channel, a
   * response was read whatever its code, or the read failed. Returns false only on a read timeout,
   * so handleMessage polls again.
   */
  private boolean checkStartResponse()
  {
    if (this.channel == null)
      return true;
    boolean done = false;
    try
    {
      ResponsePacket response = new ResponsePacket(Channels.newChannel(this.channel.socket().getInputStream()));
      try
      {
        // A zero-length response has no items, and a missing kind-28 token leaves session empty so
        // parts[2] throws; either way only the playback URL is skipped and the catch below logs
        // it.
        Token[] tokens = response.items.toArray(new Token[0]);
        String session = "";
        for (int j = 0; j < tokens.length; j++)
        {
          if (28 == tokens[j].kind)
          {
            session = tokens[j].text;
            Log.i("OralEvalSdk-OnlineBGT", "session: " + session);
            break;
          }
        }
        // the session token has the form part0:part1:part2
        String[] parts = session.split(":");
        // The session parts are placed in reverse order: third, second, then first.
        String url = "http://playback.speech-eval.example:9088/WebAudio-1.0-SNAPSHOT/audio/play/" + parts[2] + "/" + parts[1] + "/" + parts[0];
        Log.i("OralEvalSdk-OnlineBGT", "url = " + url);
        // The playback URL is dispatched as 12.
        this.listener.dispatch(12, 0, url);
      }
      catch (Exception playbackException)
      {
        Log.e("OralEvalSdk-OnlineBGT", "can not get playback url", playbackException);
      }
      // The code is checked only after the URL step, so a playback URL can be dispatched even when
      // the start failed.
      if (response.code != 0)
        onError(IOralEvalSDK.Error.Server, new Exception("server response code:" + response.code));
      else
        Log.i("OralEvalSdk-OnlineBGT", "Start Success");
      done = true;
    }
    catch (SocketTimeoutException ignored)
    {
    }
    catch (IOException ioException)
    {
      onError(IOralEvalSDK.Error.Network, ioException);
      done = true;
    }
    catch (OutOfMemoryError outOfMemoryError)
    {
      // ResponsePacket rethrows an allocation failure for an oversized length; it is reported as a
      // network error instead of ending the thread.
      Log.e("OralEvalSdk-OnlineBGT", "oom on start response, may be server hijack");
      onError(IOralEvalSDK.Error.Network, new Exception("oom on start response, may be server hijack"));
      done = true;
    }
    return done;
  }

  /**
   * Appends one 640-byte PCM frame to the batch as a length-prefixed encoded frame. After 13
   * frames (8320 raw bytes) the batch is sent as a type 17 packet with no tokens and both counters
   * reset. A closed channel ends the session through onError; other write errors are only logged,
   * and the batch is discarded either way.
   */
  private void encodeFrame(byte[] frame)
  {
    this.bufferedBytes += 640;
    int encodedLength = this.encoder.encode(frame, this.encodedFrame);
    this.audioBuffer[this.bufferPosition++] = ((byte)encodedLength);
    this.audioBuffer[this.bufferPosition++] = ((byte)((encodedLength & 0xFF) >> 8));
    System.arraycopy(this.encodedFrame, 0, this.audioBuffer, this.bufferPosition, encodedLength);
    this.bufferPosition = (encodedLength + this.bufferPosition);
    if (this.bufferedBytes >= 8320)
    {
      int sent = 0;
      try
      {
        RequestPacket audioPacket = new RequestPacket(17, new HashSet(), this.audioBuffer, 0, this.bufferPosition);
        ByteBuffer audioBytes = ByteBuffer.wrap(audioPacket.toBytes());
        sent = 0;
        do
        {
          sent = this.channel.write(audioBytes) + sent;
        }
        while (sent < audioBytes.limit());
      }
      catch (ClosedChannelException closedChannelException)
      {
        Log.e("OralEvalSdk-OnlineBGT", "NIO ERROR:ClosedChannelException");
        if (hasMessages(5))
          removeMessages(5);
        onError(IOralEvalSDK.Error.Network, closedChannelException);
        return;
      }
      catch (IOException ioException)
      {
        Log.e("OralEvalSdk-OnlineBGT", "sending audio", ioException);
      }
      this.bufferPosition = 0;
      this.bufferedBytes = 0;
      Log.i("OralEvalSdk-OnlineBGT", "sent " + sent + " bytes of audio package");
    }
  }

  /**
   * Encodes the final, possibly partial frame into the batch without checking the batch limit,
   * then posts message 4 so fetchResult sends the batch and ends the session. The zero fill clears
   * the encoder's output buffer, not the input frame.
   */
  private void encodeShortFrame(byte[] frame)
  {
    Log.e("OralEvalSdk-OnlineBGT", "AudioRecord.read returns less than required");
    byte[] silence = new byte[640];
    System.arraycopy(silence, 0, this.encodedFrame, 0, 640);
    int encodedLength = this.encoder.encode(frame, this.encodedFrame);
    this.audioBuffer[this.bufferPosition++] = ((byte)encodedLength);
    this.audioBuffer[this.bufferPosition++] = ((byte)((encodedLength & 0xFF) >> 8));
    System.arraycopy(this.encodedFrame, 0, this.audioBuffer, this.bufferPosition, encodedLength);
    this.bufferPosition = (encodedLength + this.bufferPosition);
    sendEmptyMessage(4);
  }

  /**
   * Handles message 5. A negative length is a recorder failure and ends the session. Any read
   * other than exactly 8320 bytes is treated as the last one, because its tail goes through
   * encodeShortFrame, which posts message 4. For example, 1500 bytes gives full frames at offsets
   * 0 and 640, then the 220 bytes from 1280 as the short frame; a read of 640 bytes or fewer is
   * passed whole.
   */
  private void onAudioRead(int readLength, byte[] data)
  {
    if (readLength < 0)
    {
      if (hasMessages(5))
        removeMessages(5);
      onError(IOralEvalSDK.Error.AudioDevice, new Exception("reading audio record failed"));
      return;
    }
    byte[] frame = new byte[640];
    if (readLength == 8320)
    {
      // a full read holds 13 frames of 640 bytes
      for (int k = 0; k < 13; k++)
      {
        System.arraycopy(data, k * 640, frame, 0, 640);
        encodeFrame(frame);
      }
    }
    else if (readLength > 640)
    {
      int frameCount = readLength / 640;
      int j;
      for (j = 0; j < frameCount; j++)
      {
        System.arraycopy(data, j * 640, frame, 0, 640);
        encodeFrame(frame);
      }
      System.arraycopy(data, j * 640, frame, 0, readLength - j * 640);
      encodeShortFrame(frame);
    }
    else
    {
      encodeShortFrame(data);
    }
  }

  /**
   * Common failure exit: it logs, closes the channel (a null channel throws inside the try and is
   * ignored), releases the encoder, quits the looper and dispatches 9 with arg 2 and the error
   * kind.
   */
  private void onError(IOralEvalSDK.Error error, Exception e)
  {
    Log.e("OralEvalSdk-OnlineBGT", "error", e);
    try
    {
      this.channel.close();
    }
    catch (Exception ignored)
    {
    }
    this.encoder.release();
    this.thread.quit();
    this.listener.dispatch(9, 2, error);
  }

  /**
   * Opens a blocking channel whose read timeout is (1 + text length) × 500 ms, taking the length
   * from the kind-24 token. No such token gives 3000 ms with the default 5, and a 20-character
   * text gives 10500 ms; the length persists in textLength across calls.
   */
  private SocketChannel openChannel() throws IOException
  {
    SocketChannel socketChannel = SocketChannel.open();
    Iterator iterator = this.params.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        // read timeout grows with the length of the text to evaluate
        socketChannel.socket().setSoTimeout((1 + this.textLength) * 500);
        return socketChannel;
      }
      Token token = (Token)iterator.next();
      if (token.kind == 24)
        this.textLength = token.text.length();
    }
  }

  /**
   * Resolves every host into the shared cache while it has fewer entries than HOSTS; a failing
   * host is skipped, so any unresolved host makes later calls repeat all lookups. Always returns
   * true.
   */
  private static synchronized boolean resolveServers()
  {
    if (resolvedAddresses.size() < HOSTS.length)
    {
      String[] hosts = HOSTS;
      int count = hosts.length;
      for (int j = 0; j < count; j++)
      {
        String host = hosts[j];
        try
        {
          InetAddress inetAddress = InetAddress.getByName(host);
          resolvedAddresses.put(host, inetAddress);
          Log.i("OralEvalSdk-OnlineBGT", host + ":" + inetAddress);
        }
        catch (UnknownHostException unknownHostException)
        {
          Log.i("OralEvalSdk-OnlineBGT", "can not resolve server " + host);
          continue;
        }
      }
    }
    return true;
  }

  /**
   * Drops every cached address and resolves again, so a fallback search works from fresh lookups.
   */
  private static synchronized boolean resetServers()
  {
    Log.i("OralEvalSdk-OnlineBGT", "reset ip to servers");
    resolvedAddresses.clear();
    return resolveServers();
  }

  /**
   * Returns a channel already connected to the first other host that accepts port 80 within 1000
   * ms, paired with that host's name, or null. Hosts come from the HashMap key set, so the order
   * in which they are tried is not fixed.
   */
  private Pair<SocketChannel, String> findConnectableServer(String excludedHost)
  {
    Log.i("OralEvalSdk-OnlineBGT", "finding connectible server from server list");
    if (resetServers())
    {
      Iterator iterator = resolvedAddresses.keySet().iterator();
      while (true)
      {
        if (!iterator.hasNext())
          break;
        String host = (String)iterator.next();
        if (host.equals(excludedHost))
          continue;
        SocketChannel socketChannel = checkConnectable(host);
        if (socketChannel == null)
          continue;
        Log.i("OralEvalSdk-OnlineBGT", "find a connectible server which is " + host);
        return new Pair(socketChannel, host);
      }
    }
    return null;
  }

  /**
   * Opens a channel with the usual read timeout and connects it to port 80 of the cached address.
   * Any failure yields null, including an unresolved host whose null address makes
   * InetSocketAddress throw.
   */
  private SocketChannel checkConnectable(String host)
  {
    String address = resolveHost(host);
    SocketChannel socketChannel;
    try
    {
      socketChannel = openChannel();
      Socket socket = socketChannel.socket();
      InetSocketAddress socketAddress = new InetSocketAddress(address, 80);
      socket.connect(socketAddress, 1000);
      Log.i("OralEvalSdk-OnlineBGT", "server " + host + ":" + address + " is connectible ");
    }
    catch (Exception exception)
    {
      Log.e("OralEvalSdk-OnlineBGT", "server " + host + ":" + address + " is NOT connectible ", exception);
      socketChannel = null;
    }
    return socketChannel;
  }

  /**
   * Returns the cached dotted address for host, or null when it is not among the resolved hosts;
   * resolveServers runs first so the cache gets filled.
   */
  private static synchronized String resolveHost(String host)
  {
    String ret = null;
    if (!resolveServers())
    {
      return ret;
    }
    if (!resolvedAddresses.containsKey(host))
    {
      return ret;
    }
    ret = ((InetAddress)resolvedAddresses.get(host)).getHostAddress().toString();
    return ret;
  }

  // a setting (comma-separated) may replace the server list, e.g. to point it at this machine
  private static String[] HOSTS = System.getProperty("oraleval.hosts", "esb.speech-eval.example,esg.speech-eval.example,eval.speech-eval.example").split(",");
  /**
   * Declared after HOSTS because static fields initialise in text order and this one reads HOSTS;
   * it takes the last entry.
   */
  private static String DEFAULT_HOST = HOSTS[HOSTS.length - 1];
  /**
   * Shared by all workers and replaced whenever a fallback server connects.
   */
  private static String currentServer = DEFAULT_HOST;
  /**
   * Host name to resolved address; only the static synchronized methods write it.
   */
  private static HashMap<String, InetAddress> resolvedAddresses = new HashMap(3);
}
