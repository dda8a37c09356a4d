/*
 * Encodes a byte array as standard Base64 text. Each three input bytes become four characters from
 * ALPHABET, a CRLF follows every 15 groups (60 characters), and one or two leftover bytes at the
 * end are padded with '='.
 */
package unnamed;

//very simple base64 encoding routine
public final class Base64 {
    public static final char ALPHABET[]="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    
    public static String encode( byte[] data) {
        return encodeTo(data,0,data.length,null).toString();
    }
    
    private static StringBuffer encodeTo( byte[] data, int offset, int length, StringBuffer out) {
        if( out == null) out = new StringBuffer( data.length*3/2);
        
        // Loop bound example: with length 5 and offset 0, end is 2, so one full group runs, b
        // reaches 3 and the two-byte tail branch encodes the rest; an empty array skips both loop
        // and tail and yields an empty string.
        int end = length - 3;
        int b    = offset;
        int blocks = 0;
        int item = 0;
        
        // Do the three bytes of input data per iteration.
        while( b <= end) {
            // Masking with 0xff stops negative bytes from sign-extending into the 24-bit group.
            item =          ( ( data[b++] & 0xff) << 16);
            item = item | ( ( data[b++] & 0xff) << 8);
            item = item | (   data[b++] & 0xff);
            
            out.append( ALPHABET[ (item >> 18) & 0x3F]);
            out.append( ALPHABET[ (item >> 12) & 0x3F]);
            out.append( ALPHABET[ (item >>  6) & 0x3F]);
            out.append( ALPHABET[  item		& 0x3F]);
            
            // If 15 blocks has been reached, insert an end-of-line.
            if( blocks++ >= 14) {
                blocks = 0;
                out.append("\r\n");
            }
        }
        
        // pad the remaining one or two bytes with '='
        if( b == offset + length - 2) {
            // Two leftover bytes fill 16 bits, enough for three characters plus one pad.
            item = ( ( data[b++] & 0xff) << 16) | (( data[b++] & 0xff) << 8);
            out.append(ALPHABET[ (item >> 18) & 0x3F]);
            out.append(ALPHABET[ (item >> 12) & 0x3F]);
            out.append(ALPHABET[ (item >>  6) & 0x3F]);
            out.append("=");
        } else if( b == offset + length - 1) {
            item = (( data[b++] & 0xff) << 16);
            out.append(ALPHABET[ (item >> 18) & 0x3F]);
            out.append(ALPHABET[ (item >> 12) & 0x3F]);
            out.append("==");
        }
        
        return out;
        
    }
}
