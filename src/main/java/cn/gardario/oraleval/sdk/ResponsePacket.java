/*
 * Parses one server reply from a blocking channel: an 8-byte header with a result code and body
 * length, then a token count, per-token descriptors, masked token values and a trailing result
 * text. Each length read from the wire is checked against what is left before it is used.
 */
package cn.gardario.oraleval.sdk;

import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

final class ResponsePacket
{
  public int code;
  List<Token> items;
  public String text;

  public ResponsePacket(ReadableByteChannel channel)
    throws IOException
  {
    ByteBuffer headerBuffer = ByteBuffer.wrap(new byte[8]);
    // read may return fewer bytes than asked, so the loop runs until all 8 have arrived; -1 means
    // the peer closed.
    while (headerBuffer.hasRemaining())
    {
      if (channel.read(headerBuffer) < 0)
        throw new IOException("connection closed after " + headerBuffer.position() + " of 8 header bytes");
    }
    byte[] header = headerBuffer.array();
    this.code = RequestPacket.readInt(header, 0);
    int length = RequestPacket.readInt(header, 4);
    // A zero-length reply leaves items and text null, which callers have to handle.
    if (length == 0)
    {
      Log.i("Server Response", "response length 0. return");
      return;
    }
    if (length < 4)
      throw new IOException("invalid response length:" + length);
    byte[] body;
    try
    {
      // The length comes from the wire, so a huge value can exhaust memory; the error is rethrown
      // with the size so the caller can report it.
      body = new byte[length];
    }
    catch (OutOfMemoryError outOfMemoryError)
    {
      throw new OutOfMemoryError("oom try to alloc bytes:" + length);
    }
    ByteBuffer bodyBuffer = ByteBuffer.wrap(body);
    Log.i("Server Response", "to read " + length + " bytes for result");
    int received = 0;
    do
    {
      int read = channel.read(bodyBuffer);
      if (read < 0)
        throw new IOException("connection closed after " + received + " of " + length + " bytes");
      received += read;
    }
    while (received < length);
    ((Buffer)bodyBuffer).rewind();
    int count = RequestPacket.readIntFrom(bodyBuffer);
    int remaining = length - 4;
    // Each descriptor takes 8 bytes, so more than (length - 4) / 8 items cannot fit; a length of
    // 36 allows at most 4.
    if (count < 0 || count > remaining / 8)
      throw new IOException("invalid response item count:" + count);
    this.items = new ArrayList<Token>(count);
    for (int i3 = 0; i3 < count; i3++)
    {
      byte kind = bodyBuffer.get();
      bodyBuffer.get();
      bodyBuffer.get();
      bodyBuffer.get();
      int valueLength = RequestPacket.readIntFrom(bodyBuffer);
      // This compares against a buffer that still holds later descriptors and values, so the
      // per-value check below is still needed.
      if (valueLength < 0 || valueLength > bodyBuffer.remaining())
        throw new IOException("invalid response item length:" + valueLength);
      Token token = new Token(valueLength);
      token.kind = kind;
      this.items.add(token);
      remaining -= 8;
    }
    for (Token token : this.items)
    {
      if (token.length() > bodyBuffer.remaining())
        throw new IOException("invalid response item length:" + token.length());
      byte[] value = new byte[token.length()];
      bodyBuffer.get(value, 0, token.length());
      remaining -= token.length();
      for (int i4 = 0; i4 < token.length(); i4++)
        value[i4] ^= 0x40;
      token.text = new String(value);
    }
    // whatever follows the token values is the result text
    if (remaining > 0)
    {
      // remaining is length minus 4, minus 8 per item, minus every value; length 40 with one
      // 6-byte value leaves 22 bytes. The text stops at the first 0 or 1 byte, each byte before it
      // is XORed with 1, and text stays null when nothing remains.
      byte[] textBytes = new byte[remaining];
      bodyBuffer.get(textBytes, 0, remaining);
      int textLength = 0;
      for (int i5 = 0; i5 < remaining && textBytes[i5] != 0 && textBytes[i5] != 1; i5++)
      {
        textBytes[i5] ^= 1;
        textLength++;
      }
      this.text = new String(textBytes, 0, textLength);
    }
  }
}
