package se.synenia.media.reader.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.prenly.domain.model.IssueIdentifier;
import timber.log.Timber;

/**
 * The app's files: the raw custom strings, and per title (files/titles/{titleId}) the downloaded
 * issues and reading-mode templates (templates/{checksum}).
 */
public final class StorageUtils {

    private static final String CUSTOM_CONTENT_FILE = "custom_content.json";
    private static final String TITLES_DIR = "titles";
    private static final String TEMPLATES_DIR = "templates";

    private StorageUtils() {
    }

    /**
     * The raw custom strings last saved, or null when none were saved or they cannot be read.
     */
    public static String loadCustomContent() {
        File file = new File(context().getFilesDir(), CUSTOM_CONTENT_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Timber.w(e, "Could not read custom content");
            return null;
        }
    }

    public static void saveCustomContent(String rawCustomStrings) {
        File file = new File(context().getFilesDir(), CUSTOM_CONTENT_FILE);
        try {
            Files.write(file.toPath(), rawCustomStrings.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Timber.w(e, "Could not save custom content");
        }
    }

    /**
     * The directory of one version of a title's templates, ending in a separator so that relative
     * template resources resolve inside it.
     */
    public static String getTemplateDir(int titleId, String templateChecksum) {
        File dir = new File(new File(getTitleDir(titleId), TEMPLATES_DIR), String.valueOf(templateChecksum));
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder of a downloaded issue (files/titles/{titleId}/{issueId}): its pages and articles. */
    public static File getIssueDir(IssueIdentifier issueIdentifier) {
        return new File(getTitleDir(issueIdentifier.getTitleId()), String.valueOf(issueIdentifier.getIssueId()));
    }

    public static void deleteIssueOnDisk(IssueIdentifier issueIdentifier) {
        deleteRecursively(getIssueDir(issueIdentifier));
    }

    public static void deleteAllTitlesOnDisk() {
        deleteRecursively(getTitlesDir());
    }

    /**
     * The size of everything stored for the titles, formatted for display (for example "12 MB").
     */
    public static String getIssuesStorageSizeInFormat() {
        return Formatter.formatFileSize(context(), sizeOf(getTitlesDir()));
    }

    private static File getTitlesDir() {
        return new File(context().getFilesDir(), TITLES_DIR);
    }

    private static File getTitleDir(int titleId) {
        return new File(getTitlesDir(), String.valueOf(titleId));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            Timber.w("Could not delete %s", file);
        }
    }

    private static Context context() {
        return SyneniaReaderApplication.getInstance();
    }
}
