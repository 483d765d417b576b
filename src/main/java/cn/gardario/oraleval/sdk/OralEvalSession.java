/*
 * Starts one evaluation session. It validates the config, builds the token set describing the
 * device, the text and the session, and hands that set to a new RecordingHandler before posting
 * message 1 to begin; stop posts message 4 to the same handler.
 */
package cn.gardario.oraleval.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

final class OralEvalSession implements IOralEvalSDK
{
  public static String defaultHost = null;
  public static int defaultPort = 0;
  private IOralEvalSDK.ICallback callback;
  private RecordingHandler handler;
  private OralEvalSDKFactory.StartConfig config;
  private String sessionId;
  private String host;
  private int port;
  private String appKey;
  /**
   * Device identity, built once from the first Context and reused by every later session.
   */
  private static String macId;
  private static String deviceInfo;

  /**
   * Device details are computed only on the first call. Validation in the constructor runs before
   * the handler is created, so an invalid config throws before any handler exists.
   */
  public static OralEvalSession create(Context context, OralEvalSDKFactory.StartConfig config, IOralEvalSDK.ICallback callback)
  {
    if (deviceInfo == null)
    {
      WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
      macId = "MAC-" + wifiManager.getConnectionInfo().getMacAddress();
      deviceInfo = "Android " + Build.BRAND + " " + Build.MODEL + Build.VERSION.SDK + " " + context.getPackageName() + " ";
      try
      {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        deviceInfo += " " + packageInfo.versionName;
      }
      catch (PackageManager.NameNotFoundException nameNotFoundException)
      {
        Log.e("OralEvalSDK", "SHOULD NOT SHOWN because we are looking for current package information", nameNotFoundException);
      }
    }
    OralEvalSession session = new OralEvalSession(defaultHost, defaultPort, "YOUR_APP_KEY", config, callback);
    session.handler = RecordingHandler.create();
    Set<Token> tokens = new HashSet<Token>(10);
    tokens.add(new Token(2, "opus"));
    tokens.add(new Token(19, deviceInfo));
    tokens.add(new Token(18, macId));
    tokens.add(new Token(12, macId));
    tokens.add(new Token(29, "1"));
    tokens.add(new Token(24, config.getOralText()));
    tokens.add(new Token(25, config.getServiceType()));
    // The random session id goes out as kind 28, the same kind checkStartResponse looks for in the
    // start response.
    tokens.add(new Token(28, session.sessionId));
    Iterator<Token> iterator = tokens.iterator();
    while (iterator.hasNext())
    {
      Token token = iterator.next();
      // Logs each token as hex kind and text; kind 24 with text hello logs 18:hello.
      String line = String.format("%x:%s", new Object[] { Integer.valueOf(token.kind), token.text });
      Log.i("OralEvalSDK", line);
    }
    // the app key is added after logging so it never reaches the log
    tokens.add(new Token(13, session.appKey));
    // Host and port are whatever defaultHost and defaultPort hold at the time of the call.
    session.handler.start(session, session.host, session.port, config.getAudioStream(), tokens, config.getConnectTimeout(), config.is_useOfflineWhenFailedToConnectToServer(), config.isMp3Audio(), config.isVadEnable(), config.getVadBeforeMs(), config.getVadAfterMs(), session.callback);
    session.handler.sendEmptyMessage(1);
    return session;
  }

  /**
   * An empty service type is replaced by A in the caller's own config object; an empty text or a
   * null callback throws IllegalArgumentException, and each session gets a fresh random UUID as
   * its id.
   */
  private OralEvalSession(String host, int port, String appKey, OralEvalSDKFactory.StartConfig config, IOralEvalSDK.ICallback callback)
  {
    if (TextUtils.isEmpty(config.getServiceType()))
      config.setServiceType("A");
    if (TextUtils.isEmpty(config.getOralText()))
      throw new IllegalArgumentException("text can not be empty");
    if (callback == null)
      throw new IllegalArgumentException("ICallback can not be null");
    this.config = config;
    this.callback = callback;
    this.sessionId = UUID.randomUUID().toString();
    this.host = host;
    this.port = port;
    this.appKey = appKey;
  }

  /**
   * Posts message 4 and returns at once; no result comes back from this call.
   */
  @Override
  public final void stop()
  {
    this.handler.sendEmptyMessage(4);
  }
}
