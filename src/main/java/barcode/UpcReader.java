/*
 * Reads UPC barcodes in one of two modes chosen at construction. Mode 0 decodes six digits itself.
 * It builds a six-bit mask from which digits matched the second pattern set, and uses that mask to
 * look up a leading and a trailing digit in parityPatterns. expandUpce then grows the resulting
 * string to UPC-A length before passing it to the superclass. Mode 1 forwards decode calls to a
 * MobileReader and passes each result through convertToUpcA, which drops a leading '0'. In mode 0,
 * delegate is a counter buffer that every decodeMiddle call on one instance reuses.
 */
package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import r8.BitRow;

/**
 * Mode 0 reads UPC-E codes; mode 1 reads UPC-A codes through a delegate reader.
 */
public final class UpcReader extends MainThreadRunnable {

	/**
	 * Only 0 and 1 have cases in the switches below.
	 */
	public final int mode;
	/**
	 * Holds a MobileReader when mode is 1, otherwise an int[4] of digit counters that decodeMiddle
	 * reuses.
	 */
	public final Object delegate;

	public UpcReader(int mode) {
		this.mode = mode;
		switch (mode) {
		case 1:
			delegate = new MobileReader();
			break;
		default:
			delegate = new int[4];
			break;
		}
	}

	/**
	 * In mode 0, expands a UPC-E value into its equivalent UPC-A value and hands that to the superclass.
	 *
	 * @param upce code as string of digits
	 * @return the superclass result for the (expanded) code
	 */
	@Override
	public boolean expandUpce(String upce) throws FormatException {
		switch (mode) {
		case 0:
			char[] charArray = new char[6];
			// Copies characters 1 to 6, the six middle digits, so upce needs at least seven
			// characters.
			upce.getChars(1, 7, charArray, 0);

			StringBuilder result = new StringBuilder(12);
			result.append(upce.charAt(0));
			char lastChar = charArray[5];
			switch (lastChar) {
				// Example: "01234500" has middle "123450" and last digit '0', so it becomes "0",
				// "12", "0", "0000", "345", then check '0', giving "012000003450".
				case '0':
				case '1':
				case '2':
					result.append(charArray, 0, 2);
					result.append(lastChar);
					result.append("0000");
					result.append(charArray, 2, 3);
					break;
				case '3':
					result.append(charArray, 0, 3);
					result.append("00000");
					result.append(charArray, 3, 2);
					break;
				case '4':
					result.append(charArray, 0, 4);
					result.append("00000");
					result.append(charArray[4]);
					break;
				// Example: "01234565" has middle "123456" and last digit '6', so it becomes "0",
				// "12345", "0000", "6", then check '5', giving "012345000065".
				default:
					result.append(charArray, 0, 5);
					result.append("0000");
					result.append(lastChar);
					break;
			}
			// The check digit is copied only when an eighth character is present.
			if (upce.length() >= 8) {
				result.append(upce.charAt(7));
			}
			return super.expandUpce(result.toString());
		default:
			return super.expandUpce(upce);
		}
	}

	@Override
	public int[] findStartGuard(BitRow row, int startFrom) throws NotFoundException {
		switch (mode) {
		case 0:
			int[] counters = new int[6];
			// Uses a fresh six-slot counter array that matches the six widths of startGuard.
			return MainThreadRunnable.findGuardPattern(row, startFrom, true, startGuard, counters);
		default:
			return super.findStartGuard(row, startFrom);
		}
	}

	@Override
	public final int decodeMiddle(BitRow row, int[] startRange, StringBuilder resultString) throws NotFoundException {
		switch (mode) {
		case 0:
			int[] counters = (int[]) delegate;
			// The counters are summed after each digit to move rowOffset forward, so leftovers
			// from an earlier call are cleared first.
			counters[0] = 0;
			counters[1] = 0;
			counters[2] = 0;
			counters[3] = 0;
			int end = row.size;
			int rowOffset = startRange[1];

			int lgPatternFound = 0;

			// Reading stops after six digits or at the end of the row, whichever comes first.
			for (int x = 0; x < 6 && rowOffset < end; x++) {
				int bestMatch =
						MainThreadRunnable.decodeDigit(row, counters, rowOffset, MainThreadRunnable.digitPatterns);
				// bestMatch % 10 gives the digit; values of 10 or more also set this digit's mask
				// bit below.
				resultString.append((char) ('0' + bestMatch % 10));
				for (int counter : counters) {
					rowOffset += counter;
				}
				if (bestMatch >= 10) {
					// The first digit takes bit 5, so if only digits 0 and 2 match the second set,
					// the mask is 32 + 8 = 40.
					lgPatternFound |= 1 << (5 - x);
				}
			}

			// the parity pattern gives the number system and the check digit
			for (int numSys = 0; numSys <= 1; numSys++) {
				// The row index of the first equal entry becomes the leading digit and its column
				// becomes the trailing digit; a mask of 56 matches [0][0] and yields "0" at both
				// ends.
				for (int d = 0; d < 10; d++) {
					if (lgPatternFound == parityPatterns[numSys][d]) {
						resultString.insert(0, (char) ('0' + numSys));
						resultString.append((char) ('0' + d));
						// Returns the row offset just past the sixth digit.
						return rowOffset;
					}
				}
			}

			// No entry in either row equals the mask.
			throw NotFoundException.getNotFoundInstance();
		default:
			return ((MobileReader) delegate).decodeMiddle(row, startRange, resultString);
		}
	}

	@Override
	public Result decodeRow(int rowNumber, BitRow row, Map hints)
			throws ChecksumException, FormatException, NotFoundException {
		switch (mode) {
		case 1:
			// Each mode 1 result must start with '0', or convertToUpcA throws FormatException.
			return convertToUpcA(((MobileReader) delegate).decodeRow(rowNumber, row, hints));
		default:
			return super.decodeRow(rowNumber, row, hints);
		}
	}

	@Override
	public Result decodeAt(int rowNumber, BitRow row, int[] startGuardRange,
	                Map hints) throws ChecksumException, FormatException, NotFoundException {
		switch (mode) {
		case 1:
			return convertToUpcA(((MobileReader) delegate).decodeAt(rowNumber, row, startGuardRange, hints));
		default:
			return super.decodeAt(rowNumber, row, startGuardRange, hints);
		}
	}

	@Override
	public Result decode(BinaryBitmap image, Map hints)
			throws FormatException, NotFoundException {
		switch (mode) {
		case 1:
			return convertToUpcA(((MobileReader) delegate).decode(image, hints));
		default:
			return super.decode(image, hints);
		}
	}

	/**
	 * Converts a result whose text starts with '0' into a UPC-A result without that digit.
	 *
	 * @param result The result to convert
	 * @return The converted result
	 * @throws com.google.zxing.FormatException Thrown if the text does not start with '0'
	 */
	public static Result convertToUpcA(Result result) throws FormatException {
		String upce = result.text;

		if (upce.charAt(0) != '0') {
			throw FormatException.getFormatInstance();
		}

		// Example: text "0123456789012" becomes "123456789012"; raw bytes are passed as null and
		// the points are reused.
		Result upca = new Result(upce.substring(1), null, result.resultPoints, BarcodeFormat.UPC_A);

		Map<ResultMetadataType, Object> resultMetadata = result.resultMetadata;
		if (resultMetadata != null) {
			upca.putAllMetadata(resultMetadata);
		}

		return upca;
	}

	final public static int[] startGuard = {1, 1, 1, 1, 1, 1};

	/**
	 * Indexed as [leading digit][trailing digit] and compared against the decodeMiddle mask.
	 */
	final public static int[][] parityPatterns = {
			{56, 52, 50, 49, 44, 38, 35, 42, 41, 37},
			{7, 11, 13, 14, 19, 25, 28, 21, 22, 26},
	};

	@Override
	public final BarcodeFormat getBarcodeFormat() {
		switch (mode) {
		case 0:
			return BarcodeFormat.UPC_E;
		}
		// Any mode other than 0 reports UPC_A.
		return BarcodeFormat.UPC_A;
	}
}
