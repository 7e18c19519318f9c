/*
 * Decrypts a blob with the key, rebuilds a payload from two slices that skip fixed padding, and
 * accepts it only when its hash equals the last 16 bytes.
 */
package com.netease.mpay.oversea.assistant;

import java.util.Arrays;

class ChecksumDecoder extends BaseStore {
   /**
    * Copies source[from, to) into target starting at offset; an empty or reversed range copies
    * nothing and returns null, which callers here ignore.
    */
   private byte[] copyRange(byte[] source, int from, int to, byte[] target, int offset) {
      if(to - from <= 0) {
         return null;
      } else {
         for(int index = from; index < to; ++index) {
            target[index - from + offset] = source[index];
         }

         return target;
      }
   }

   // Extracts the payload split around padding and verifies it against the trailing 16-byte hash.
   protected byte[] decodeChecked(String key, byte[] data) {
      data = ByteCipher.decrypt(data, key);
      if(data == null) {
         return null;
      } else {
         // A decrypted blob of 64 bytes or fewer holds no payload and is rejected.
         int payloadLength = data.length - 64;
         if(payloadLength <= 0) {
            return null;
         } else {
            // Example: a 100-byte blob gives payloadLength 36 and partLength 12, so data[15..27)
            // fills payload[0..12), data[44..68) fills payload[12..36), and data[84..100) is the
            // checksum.
            int partLength = payloadLength / 3;
            byte[] payload = new byte[payloadLength];
            this.copyRange(data, 15, partLength + 15, payload, 0);
            this.copyRange(data, partLength + 32, data.length - 32, payload, partLength);
            byte[] checksum = new byte[16];
            this.copyRange(data, data.length - 16, data.length, checksum, 0);
            byte[] digest = Codec.hash(payload);
            return !Arrays.equals(checksum, digest)?null:payload;
         }
      }
   }

   public ChecksumDecoder(String key) {
      super(key);
   }
}
