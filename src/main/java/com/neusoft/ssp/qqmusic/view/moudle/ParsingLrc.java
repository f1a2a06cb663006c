/*
 * Parses a lyric text into a Lyric holding title, artist, album and author header tags plus timed
 * lines built from "[start,duration]" line tags and "(start,duration)" character tags.
 * parser(path) opens the file and hands the stream to parser(InputStream), which feeds each line
 * to parserLine and then attaches the collected list and map to mLyric. mLyric, mLyricList and
 * mLyricMap are instance fields, so a second parse on the same instance adds to the lines of the
 * first. The map keys each line by its start time rounded down to a whole second.
 */
package com.neusoft.ssp.qqmusic.view.moudle;

import com.neusoft.ssp.qqmusic.common.QMusicLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsingLrc {
	private static String TAG = ParsingLrc.class.getSimpleName();

	/**
	 * The same Lyric is filled by header tags and receives the list and map objects themselves at
	 * the end of a parse.
	 */
	private Lyric mLyric = new Lyric();
	private long currentTime = 0;
	private String currentContent = null;
	/**
	 * TreeMap keeps keys ascending; two lines starting in the same second share one key, so the
	 * later line replaces the earlier one here while both stay in mLyricList.
	 */
	private Map<Long, LyricLine> mLyricMap = new TreeMap<Long, LyricLine>();
	private ArrayList<LyricCharacter> mLyricLineList = new ArrayList<LyricCharacter>();
	private ArrayList<LyricLine> mLyricList = new ArrayList<LyricLine>();

	private InputStream readLrcFile(String path) throws FileNotFoundException {
		File file = new File(path);
		return new FileInputStream(file);
	}

	/**
	 * The stream is closed in finally, so it is released even when parsing throws.
	 */
	public Lyric parser(String path) throws Exception {
		QMusicLog.e("---", "parser path:" + path);
		InputStream inputStream = this.readLrcFile(path);
		try {
			return mLyric = parser(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Does not close the stream; the caller owns it. InputStreamReader decodes with the platform
	 * default charset.
	 */
	public Lyric parser(InputStream inputStream) throws IOException {
		QMusicLog.e("---", "parser inputStream:" + inputStream);
		InputStreamReader reader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(reader);

		String s;
		while ((s = bufferedReader.readLine()) != null) {
			parserLine(s);
		}
		QMusicLog.i(TAG, "mLyricList set:" + mLyricList.size());
		mLyric.setLyricList(mLyricList);
		mLyric.setLyricMap(mLyricMap);
		return mLyric;
	}

	private void parserLine(String str) {
		if (str.contains("[ti:")) {
			// Unlike the other header tags this one is found anywhere in the line; the value runs
			// from after "[ti:" to just before the last character, which is expected to be "]".
			String title = str.substring(str.indexOf("[ti:")+4, str.length() - 1);
			QMusicLog.i("", "title-->" + title);
			mLyric.setTitle(title);
		} else if (str.startsWith("[ar:")) {
			// "[ar:Name]" gives substring(4, 8) = "Name".
			String artist = str.substring(4, str.length() - 1);
			QMusicLog.i("", "artist-->" + artist);
			mLyric.setArtist(artist);
		} else if (str.startsWith("[al:")) {
			String album = str.substring(4, str.length() - 1);
			QMusicLog.i("", "album-->" + album);
			mLyric.setAlbum(album);
		} else if (str.startsWith("[by:")) {
			String by = str.substring(4, str.length() - 1);
			QMusicLog.i("", "by-->" + by);
			mLyric.setBySomeBody(by);
		} else {
			LyricLine mLyricLine = new LyricLine();
			// Matches a line tag such as "[12000,3500]"; \d* also matches an empty field like
			// "[,3500]", and parseLong("") then throws NumberFormatException.
			Pattern p = Pattern.compile("(\\[\\d*\\,\\d*\\])");
			Matcher m = p.matcher(str);
			long lineStartTime = 0;
			boolean tagged = false;
			// Each line tag overwrites start and duration on the same LyricLine and rebuilds its
			// character list, so with several tags the last one wins.
			while (m.find()) {
				tagged = true;
				String msg = m.group();
				QMusicLog.i("", "start=" + m.start() + "  end=" + m.end()
						+ "  msg=" + msg);
				int lastEnd = 0;
				String lineTime = m.group(0);
				long lineDuration = Long.parseLong(lineTime.substring(
						lineTime.indexOf(",") + 1, lineTime.indexOf("]")));
				lineStartTime = Long.parseLong(lineTime.substring(
						lineTime.indexOf("[") + 1, lineTime.indexOf(",")));
				mLyricLine.setDuration(lineDuration);
				mLyricLine.setStartTime(lineStartTime);
				QMusicLog.i("matcher2", "lineDuration:" + lineDuration
						+ "  lineStartTime:" + lineStartTime);

				ArrayList<LyricCharacter> mCharacterList = new ArrayList<LyricCharacter>();
				StringBuffer characterBuffer = new StringBuffer();

				// Splitting on the line tags leaves the lyric text after the final tag as the last
				// piece.
				String[] subStrings = p.split(str);
				String content = subStrings[subStrings.length - 1];
				// A character tag follows its text, e.g. "Hel(0,300)lo(300,200)" gives "Hel" at 0
				// for 300 and "lo" at 300 for 200, and line content "Hello"; text after the last
				// tag is dropped.
				Pattern contentPattern = Pattern.compile("(\\(\\d*\\,\\d*\\))");
				Matcher mm = contentPattern.matcher(content);
				QMusicLog.i(TAG, "content=" + content);
				int lastStart = 0;
				while (mm.find()) {
					String character = mm.group();
					int start = mm.start();
					int end = mm.end();
					QMusicLog.e("test", "character: " + character + " start2: "
							+ start + " end2: " + end + " lastend2: " + lastEnd
							+ " lastStart2: " + lastStart);
					long startTime = Long.parseLong(character.substring(
							character.lastIndexOf("(") + 1,
							character.lastIndexOf(",")));
					long duration = Long.parseLong(character.substring(
							character.lastIndexOf(",") + 1,
							character.lastIndexOf(")")));
					// the text of a character sits between the previous timing tag and this one
					String name = content.substring(lastEnd, start);
					LyricCharacter mCharacter = new LyricCharacter(startTime,
							duration, name);
					QMusicLog.i("matcher2", "name:" + name + "  startTime:"
							+ startTime + "  duration:" + duration
							+ "  lineName:" + characterBuffer.toString());
					mCharacterList.add(mCharacter);
					characterBuffer.append(name);
					lastStart = start;
					lastEnd = end;
				}
				mLyricLine.setLyricCharacterList(mCharacterList);
				mLyricLine.setLineContent(characterBuffer.toString());
				QMusicLog.i(TAG, "lyricLine:"
						+ mLyricLine.getLineContent().toString());
			}
			// Lines with no line tag, such as blank lines or unknown headers, are not stored.
			if (tagged) {
				mLyricList.add(mLyricLine);
				QMusicLog.i(TAG, "mLyricList add start time:"
						+ (long) Math.floor(lineStartTime / 1000) * 1000);
				// Integer division already floors a non-negative time: 12345 / 1000 * 1000 =
				// 12000.
				mLyricMap.put((long) Math.floor(lineStartTime / 1000) * 1000,
						mLyricLine);
			}
		}
	}

	/**
	 * Converts "mm:ss.xx" to milliseconds, treating the fraction as hundredths: "03:25.50" gives
	 * 3*60000 + 25*1000 + 50*10 = 205500.
	 */
	private long str2Long(String timeStr) {
		QMusicLog.i("", "timeStr=" + timeStr);
		String[] s = timeStr.split("\\:");
		int min = Integer.parseInt(s[0]);
		int sec = 0;
		int mill = 0;

		if (s[1].contains(".")) {
			String ss[] = s[1].split("\\.");
			sec = Integer.parseInt(ss[0]);
			mill = Integer.parseInt(ss[1]);
			QMusicLog.i("", "s[0]=" + s[0] + "s[1]" + s[1] + "ss[0]=" + ss[0]
					+ "ss[1]=" + ss[1]);
		} else {
			sec = Integer.parseInt(s[1]);
			QMusicLog.i("", "s[0]=" + s[0] + "s[1]" + s[1]);
		}

		return min * 60 * 1000 + sec * 1000 + mill * 10;
	}

}
