/*
 * Turns text into a string of letters and back with a keyed stream cipher that works on 16-bit
 * words. encrypt and decrypt each reload the key table cle from ENCRYPTION_KEY and zero the mixing
 * state. Then, for every byte, they call assemble, which runs code eight times over cle to produce
 * a value inter; two bytes derived from inter are XORed with the text byte. After each byte, cle
 * is XORed with the plaintext byte, so every later key depends on the text before it. All working
 * state lives in instance fields, so calls on one instance must not overlap.
 */
package com.lorvetro.common.util.crypto;

import java.io.UnsupportedEncodingException;

public class TextEncrypter {
		private static final String ENCRYPTION_KEY = "<secret-key>"; 
        private int[] x1a0 = new int[8];        // Contient les valeurs des index (pour l'achframe)
        private int[] cle = new int[16];        // Contient les 16 exposants de la clé pr les calculs initiaux
        private int i = 0;                       // compteur boucle generale
        private int si = 0;                              // On garde une valeur intermediaire
        private int res = 0;							 // Contient le mot code de k
        private int inter = 0;							 // Variable intermédiaire
        private int x1a2 = 0;							 // Variable intermédiaire
        private int ax = 0;
        private int bx = 0;
        private int cx = 0;
        private int dx = 0;
        private int tmp = 0;                             // Permet d'échanger les valeurs

        public TextEncrypter(){
        }

         /**
          * One 16-bit mixing round on word x1a0[i], carrying si and x1a2 from call to call; it
          * stores the new word, leaves ax XOR dx in res and advances i, so assemble must reset i
          * after its eight calls.
          */
         private void code() {
         	dx = (x1a2+i) % 65536;
            ax = x1a0[i];
            cx = 0x15A;
            bx = 0x4e35;

            tmp = ax;                                                //XCHG   AX,SI
            ax =  si;
            si = tmp;
            tmp = ax;                                                //XCHG   AX,DX
            ax =  dx;
            dx = tmp;
            if(ax!=0)                        				//JNZ    CODE6
                ax = ax*bx%65536;                            //MUL    BX
            tmp = ax;                                                //XCHG   AX,CX
            ax =  cx;
            cx = tmp;
            if(ax!=0){                               		//JNZ    CODE7
                ax=ax*si%65536;                            //MUL    SI
                cx = (ax+cx)%65536;							//ADD    AX,CX
            }
            tmp = ax;                                                //XCHG   AX,SI
            ax =  si;
            si = tmp;
            ax = ax*bx%65536;								//CODE7:   MUL    BX

            dx = (cx+dx)%65536;								//ADD    AX,CX
            ax++;											//ADD    AX,1
            x1a2 = dx;
            x1a0[i] = ax;

            res = ax^dx;
            i++;

        }
        
        /**
         * Sets word k to the previous word XORed with the key pair cle[2k]*256+cle[2k+1]
         * (multiplication and addition bind before ^), mixes each word with code and folds the
         * eight results into inter by XOR.
         */
        private void assemble() {
           x1a0[0] = ((cle[0]*256+cle[1])%65536);
           code();
           inter = res;

           x1a0[1] = x1a0[0]^cle[2]*256+cle[3];
           code();
           inter = inter^res;

           x1a0[2] = x1a0[1]^cle[4]*256+cle[5];
           code();
           inter = inter^res;

           x1a0[3] = x1a0[2]^cle[6]*256+cle[7];
           code();
           inter = inter^res;

           x1a0[4] = x1a0[3]^cle[8]*256+cle[9];
           code();
           inter = inter^res;
 
           x1a0[5] = x1a0[4]^cle[10]*256+cle[11];
           code();
           inter = inter^res;

           x1a0[6] = x1a0[5]^cle[12]*256+cle[13];
           code();
           inter = inter^res;

           x1a0[7] = x1a0[6]^cle[14]*256+cle[15];
           code();
           inter = inter^res;

           // Resets the word index so the next byte starts again at x1a0[0].
           i = 0;

        }
        
        public String encrypt(String str) {
          StringBuffer buffer = new StringBuffer();
          
          byte[] utf8 = null;
          try {
        	  utf8 = str.getBytes("UTF-8");
          } 
          catch (UnsupportedEncodingException e) {
          }
          si = 0;
          x1a2 = 0;
          i = 0;
          
          // Same key setup as decrypt, which the round trip depends on.
          for(int fois=0;fois<16;fois++)
        	  cle[fois]=0;
          
          String champ1 = ENCRYPTION_KEY;
          int lngchamp1 = champ1.length();
          for(int fois=0;fois<lngchamp1;fois++) {
            cle[fois]=(int)(champ1.charAt(fois));
          }

          for(int fois=0;fois<utf8.length;fois++){
        	int compte=0;

            int c = utf8[fois];             
	        // Java bytes are signed, so 0xC3 arrives as -61 and becomes 195.
	        if(c < 0)
	        	c = c + 256;
            assemble();                  // Calcul des clés !!

            // Worked case: inter 4660 gives cfc = (4608-52)/256 = 17 and cfd = 52.
            int cfc = (inter/256*256-(inter%256))/256;
            int cfd = inter%256;
            
            // Feedback uses the plaintext byte before it is changed below; decrypt XORs cle with
            // the recovered byte, so both sides stay in step.
            for (compte=0; compte<16; compte++)
            	cle[compte] = cle[compte]^c;
            
            c = c^cfc^cfd;
 
            // Each result byte becomes two letters, 'a' plus each nibble: 58 gives d=3, e=10 and
            // the text "dk".
            int d = c/16;
            int e = c%16;
            
            buffer.append( (char)(97+d) );
            buffer.append( (char)(97+e) );
          }
          
          return buffer.toString();          
        }
        
        public String decrypt(String str) {
          // Two letters per byte, as encrypt writes them.
          byte[] utf8 = new byte[str.length()/2];
          int c = 0;
        	
          si = 0;
          x1a2 = 0;
          i = 0;
          
          for(int fois=0;fois<16;fois++)
        	  cle[fois]=0;
          
          String champ1 = ENCRYPTION_KEY;
          int lngchamp1 = champ1.length();
          for(int fois=0;fois<lngchamp1;fois++) {
            cle[fois]=(int)(champ1.charAt(fois));
          }

          {
            int fois=0;
            champ1 = str;
            lngchamp1 = champ1.length();
            for(fois=0;fois<lngchamp1;fois++){
            	int compte=0;
            	// Turns the first letter of a pair back into its nibble times 16, so 'd' gives 48.
            	int d = (int)champ1.charAt(fois);
            	if((d-97)>=0) {
            		d = d-97;
            		if(d>=0 && d<=15)
            			d = d*16;
            	}

            	if(fois!=lngchamp1)
            		fois++;
            	
            	// After the increment, fois points at the second letter; 'k' gives 10, so c = 48 +
            	// 10 = 58.
            	int e = champ1.charAt(fois);
            	if((e-97)>=0) {
            		e = e-97;
            		if(e>=0 && e<=15)
            			c = d+e;
            	}

            	assemble();                  // Calcul des clés !!

            	int cfc = (inter/256*256-(inter%256))/256;
            	int cfd = inter%256;

            	// XORing with the same cfc and cfd as encrypt restores the plaintext byte.
            	c = c^cfc^cfd;

            	for(compte=0;compte<16;compte++)
            		cle[compte] = cle[compte]^c;

            	// fois is odd here, so fois/2 is the index of the pair: letters 2 and 3 fill byte
            	// 1.
            	utf8[fois/2] = (byte) c;
            }
          }
          
          String uni = null;
          try {
        	  uni = new String(utf8, "UTF-8");
          } catch (UnsupportedEncodingException e) {
          }

          return uni;
        }     

        /**
         * Encrypts args[0], decrypts the result on the same instance and reports whether the text
         * came back unchanged.
         */
        public static void main(String[] args) {
          String text = args[0];
          System.out.println("Text is: "+text);
          
          TextEncrypter te = new TextEncrypter();
          String encrypted = te.encrypt(text);     
          System.out.println("Encrypted: "+encrypted);
          
          String original = te.decrypt(encrypted);
          if(!original.equals(text))
          	System.out.println("Failed to encrypt and decrypt text: "+text);
          else
        	  System.out.println("Encryption is OK");
        }
}
