package se.synenia.media.reader.activity

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.File
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.Page

/**
 * The reading-mode templates, read from each title's template directory (one directory per
 * template checksum, `<name>.mustache` in it) and compiled once.
 */
class TemplateCache {
    private val templates = mutableMapOf<String, Template>()

    /** The page's HTML, or null when its template is not on disk. */
    fun getHtml(page: Page): String? {
        val name = page.templateName ?: return null
        val checksum = page.issue.getTemplateChecksum(name) ?: return null
        val file = File(StorageUtils.getTemplateDir(page.titleId, checksum), "$name.mustache")
        val template = synchronized(templates) {
            templates[file.path] ?: file.takeIf { it.isFile }?.let { Mustache.compiler().defaultValue("").compile(it.readText()) }
                ?.also { templates[file.path] = it }
        } ?: return null
        return template.execute(
            mapOf("title_id" to page.titleId, "issue_id" to page.issue.id, "article_id" to page.article?.id)
        )
    }
}
