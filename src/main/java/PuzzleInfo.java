/*
 * Parses and holds one puzzle definition: grid size, detector and blocker limits, a list of match
 * words and a string of tile codes. Both constructors fill the fields, then processMatchList turns
 * the match text into matchWord and processCodes turns the raw codes into a fixed-length code
 * string. A missing field, bad number, unknown code letter or a code without its value clears
 * isValid. puzzleCodes is only set when code parsing succeeds, so callers should check isValid
 * before using it.
 */
import java.io.StreamTokenizer;
import java.io.StringReader;

final class PuzzleInfo
{
    /////////////////////////////////////////////////////////////
    // Instance data
    //
    public int rows=8, columns=8;
    /**
     * The array constructor clamps each limit into 0..64, the number of spaces on the largest
     * allowed 8 by 8 grid.
     */
    public int minDetectors, maxDetectors=64, minBlockers, maxBlockers=64;
    public int numTiles, numMatchWords;
    
    public String puzzleName, puzzleCodes, puzzleGoals, rawCodes, matchList;
    public String[] matchWord;
    public boolean isValid = true;


    /**
     * Values are taken as given, with no range checks, and both parsers always run; nothing here
     * catches an exception, so a null argument escapes from the constructor.
     */
    PuzzleInfo(String name, String goals, int r, int c, int mind, int maxd,
            int minb, int maxb, String matches, String codes) {

        puzzleName = new String(name);
        puzzleGoals = new String(goals);
        matchList = new String(matches).trim().toUpperCase();
        // processMatchList stops at 64 words, so this array cannot overflow.
        matchWord = new String[64];    // can't have more than this

        rows = r;
        columns = c;
        minDetectors = mind;
        maxDetectors = maxd;
        minBlockers = minb;
        maxBlockers = maxb;

        rawCodes = new String(codes);

        processMatchList();
        processCodes();
    } // end alt constructor

    /**
     * Expects name, goals, rows, columns, min and max detectors, min and max blockers, match list
     * and codes, in that order; fewer than ten entries or a non-integer number throws and is
     * caught below.
     */
    PuzzleInfo(String[] fields) {

        try {
	    puzzleName = new String(fields[0]);
            puzzleGoals = new String(fields[1]);
            matchWord = new String[64];    // can't have more than this

            rows =          Integer.parseInt(fields[2]);
            // A bad size marks the puzzle invalid but parsing carries on, so the later fields are
            // still read.
            if (rows < 2) isValid = false;
            if (rows > 8) isValid = false;

            columns =       Integer.parseInt(fields[3]);
            if (columns < 2) isValid = false;
            if (columns > 8) isValid = false;

            minDetectors =  Integer.parseInt(fields[4]);
            if (minDetectors < 0)  minDetectors = 0;
            if (minDetectors > 64) minDetectors = 64;

            maxDetectors =  Integer.parseInt(fields[5]);
            if (maxDetectors < 0)  maxDetectors = 0;
            if (maxDetectors > 64) maxDetectors = 64;

            minBlockers =   Integer.parseInt(fields[6]);
            if (minBlockers < 0)  minBlockers = 0;
            if (minBlockers > 64) minBlockers = 64;

            maxBlockers =   Integer.parseInt(fields[7]);
            if (maxBlockers < 0)  maxBlockers = 0;
            if (maxBlockers > 64) maxBlockers = 64;

            matchList = new String(fields[8].trim()).trim().toUpperCase();
            processMatchList();

            rawCodes = new String(fields[9]);

            // Skipped for a bad size, so the code buffer is never sized from rows or columns
            // outside 2..8.
            if (isValid) processCodes();
        
        }
        catch (Exception e) {  // missing or non-numeric field
            isValid = false;
        }
    
        if (!isValid) {
            System.out.println("Invalid puzzle: " + puzzleName);
        }
    } // end format1_constructor



    private void processCodes() {
        // strip out white space

        char[] rawChar = rawCodes.toCharArray();
        // Each space takes a code letter plus one value character, e.g. 8 by 8 gives 128 chars;
        // raw input beyond that is ignored because the loop stops when the buffer is full.
        char[] codeChar = new char[rows * columns * 2]; // 2 codes per tile
        int ic = 0;                         // index to rawChar
        int ik = 0;                         // index to codeChar
        boolean expectValue = false;
        boolean hexValue = false;
        boolean countTiles = false;
        numTiles = 0;

        // Alternates between expecting a code letter and expecting its value; only the space
        // character is skipped, so a tab or newline makes the codes invalid.
        while (ik < codeChar.length && ic < rawChar.length) {
            if (rawChar[ic] != ' ') {   // not just white space
                if (expectValue) {
                    // After B, D, F, L, S or W the value must be a hex digit; after the other
                    // letters any non-space character is taken, so "Bz" fails while "Cz" is
                    // accepted.
                    if (hexValue == false &&
                            "0123456789ABCDEFabcdef".indexOf(rawChar[ic]) < 0) {
                        isValid = false;
                        break;
                    }

                    codeChar[ik++] = rawChar[ic];
                    // Every value except one following E counts as a tile, so "B3 E0 C1" gives
                    // numTiles 2.
                    if (countTiles) {
                        numTiles++;
                    }
                    expectValue = false;
                }
                else {  // expecting a code...
                    if ("BDFLSWbdflsw".indexOf(rawChar[ic]) >= 0) {
                        codeChar[ik++] = rawChar[ic];
                        expectValue = true;
                        hexValue = false;
                        countTiles = true;
                    }
                    else {
                        if ("CGNORTVYcgnortvy".indexOf(rawChar[ic]) >= 0) {
                            codeChar[ik++] = rawChar[ic];
                            expectValue = true;
                            hexValue = true;
                            countTiles = true;
                        }
                        else {
                            if ("Ee".indexOf(rawChar[ic]) >= 0) {
                                codeChar[ik++] = rawChar[ic];
                                expectValue = true;
                                hexValue = true;
                                countTiles = false;
                            }
                            else {
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
            }   // else just whitespace

            ic++;
        }
        
        // e.g. "B3 C" ends while still waiting for C's value.
        if (expectValue) {  // last code has no value
            isValid = false;
        }

        if (isValid) {
            // pad remaining codeChar entries with "E0"
            while (ik < codeChar.length) {
		codeChar[ik++] = 'E';
                codeChar[ik++] = '0';
	    }
	    
	    puzzleCodes = new String(codeChar);
        } // end if isValid
        else {
            System.out.println("Invalid puzzle code:  " + rawCodes);
            // ic stops on the offending character, so this prints everything accepted before it.
            System.out.println("Parsing stopped with: " + rawCodes.substring(0, ic));
        }
    } // processCodes



    /**
     * StreamTokenizer treats '/' as a comment start by default, which would drop the rest of the
     * list. Words and double-quoted strings are stored, already upper-case, and numbers and
     * operator characters are skipped, so "RED" > 2 yields just RED.
     */
    private void processMatchList() {
        StringReader inStr;
        StreamTokenizer st;

        numMatchWords = 0;

        if (matchList.length() > 0) { // there is something there...

            // dump String into a StringReader
            inStr = new StringReader(matchList);
    
            // dump StringReader into StreamTokenizer
            st = new StreamTokenizer(inStr);

            // force the "/" to be an ordinary character
            st.ordinaryChar('/');

            // make double quotes the quote character
            st.quoteChar('"');

            try {
                // Ends at end of input or after 64 words, dropping any later words.
                do {
                    switch (st.nextToken()) {
                    case StreamTokenizer.TT_NUMBER:
                        break;

                    case StreamTokenizer.TT_WORD:
                    case '"':
                        matchWord[numMatchWords++] = new String(st.sval.trim());
                        break;
        
                    default: // could be '<', '>', '=', ...
                        break;
                    } // end of operator switch
                } while (st.ttype != StreamTokenizer.TT_EOF && numMatchWords < 64);

                inStr.close();
            } // end of try
            catch (Exception e) {
                System.out.println("Can't parse matchList");
                isValid = false;
            }
        } // end if
    } // processMatchList
}
