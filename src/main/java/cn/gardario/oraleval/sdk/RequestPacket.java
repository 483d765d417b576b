/*
 * Serialises one request: a fixed header with the packet type, a length field, a token count, an
 * 8-byte descriptor per token, the token values, optional raw audio and a two-byte trailer. It
 * also provides the big-endian integer readers that ResponsePacket uses.
 */
package cn.gardario.oraleval.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RequestPacket
{
  private int type;
  private byte[] rawData;
  private Set<Token> params;

  public RequestPacket(int type, Set<Token> params)
  {
    this(type, params, new byte[0], 0, 0);
  }

  // offset is not applied; data is always copied from index 0
  public RequestPacket(int type, Set<Token> params, byte[] data, int offset, int length)
  {
    this.type = type;
    this.rawData = new byte[length];
    System.arraycopy(data, 0, this.rawData, 0, length);
    this.params = new HashSet<Token>(params);
  }

  /**
   * Writes value big-endian, high byte first; OutputStream.write keeps only the low 8 bits of each
   * argument.
   */
  private static void writeInt(int value, OutputStream stream)
    throws IOException
  {
    stream.write(value >> 24);
    stream.write(0xFF & value >> 16);
    stream.write(0xFF & value >> 8);
    stream.write(value & 0xFF);
  }

  /**
   * Reads four bytes and advances the buffer by 4; with fewer than 4 remaining, ByteBuffer.get
   * throws BufferUnderflowException.
   */
  public static int readIntFrom(ByteBuffer buffer)
  {
    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++)
      bytes[i] = buffer.get();
    return readInt(bytes, 0);
  }

  /**
   * Big-endian: the bytes 00 00 01 02 give 258.
   */
  public static int readInt(byte[] bytes, int offset)
  {
    return (0xFF & bytes[offset]) << 24 | (0xFF & bytes[(offset + 1)]) << 16 | (0xFF & bytes[(offset + 2)]) << 8 | 0xFF & bytes[(offset + 3)];
  }

  public final byte[] toBytes()
  {
    byte[] packet = null;
    try
    {
      ByteArrayOutputStream stream = new ByteArrayOutputStream(1500);
      stream.write(77);
      stream.write(64);
      stream.write(2);
      stream.write(1);
      stream.write(this.type);
      stream.write(1);
      stream.write(0);
      stream.write(0);
      // bodyLength counts the 4-byte token count, the raw data and, for each token, 8 descriptor
      // bytes plus its value. For example, 100 raw bytes and no tokens give 104, a length field of
      // 106 with the trailer, and a 118-byte packet.
      int bodyLength = 4 + this.rawData.length;
      List<byte[]> values = new ArrayList<byte[]>(this.params.size());
      // Kinds are narrowed to one byte, and kinds and values are filled in a single pass over the
      // set so that descriptor m matches value m.
      byte[] kinds = new byte[this.params.size()];
      int k = 0;
      Iterator<Token> iterator = this.params.iterator();
      while (iterator.hasNext())
      {
        Token token = iterator.next();
        int n = bodyLength + 8;
        byte[] value = token.xorBytes();
        values.add(value);
        kinds[k] = ((byte)token.kind);
        bodyLength = n + value.length;
        k++;
      }
      writeInt(bodyLength + 2, stream);
      writeInt(this.params.size(), stream);
      for (int m = 0; m < values.size(); m++)
      {
        byte[] value = values.get(m);
        stream.write(kinds[m]);
        stream.write(0);
        stream.write(0);
        stream.write(0);
        writeInt(value.length, stream);
      }

      Iterator<byte[]> valueIterator = values.iterator();
      while (valueIterator.hasNext())
      {
        byte[] value = valueIterator.next();
        stream.write(value, 0, value.length);
      }
      stream.write(this.rawData, 0, this.rawData.length);
      stream.write(33);
      stream.write(64);
      stream.flush();
      packet = stream.toByteArray();
    }
    catch (IOException ignored)
    {
    }
    // Null only if writing threw an IOException.
    return packet;
  }
}
