/*
 * Downloads an article page, reads it with Jsoup, and flattens it into an ordered list of typed
 * Wap entries plus a separate list of image descriptions. The work runs on a new thread, and the
 * results are handed to an HtmlCallback from that thread: the Wap list first, then the image list.
 * The Wap list always opens with title ("h"), author ("a") and time ("t") entries, followed by
 * paragraph ("p") and image ("i") entries in page order. An "i" entry's content is the index that
 * matches the "id" key of one map in the image list, which is how a consumer links the two lists.
 * If an exception is thrown, it is logged and neither callback is called.
 */
package com.neusoft.ssp.zarkerssp;

import android.text.Html;
import android.util.Log;

import com.neusoft.ssp.api.SSP_ZARKER_API;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Class name kept as declared; callers create an instance and call parseTheHtml once per page.
 */
public class parseHtml {
    public static final String TAG = "zakerparseHtml";
    /**
     * This is an instance field and is never cleared. Each parseTheHtml call fills its own list
     * instead, and each call's ids start again at 0.
     */
    List<Map<String,Object>> imglist = new ArrayList<Map<String,Object>>();//装载所有的图片信息
    /**
     * Both methods are called on the parsing thread, not the caller's thread, so a UI consumer
     * must switch threads before touching views.
     */
    public interface HtmlCallback{
        /**
         * Receives the ordered text and image-placeholder entries of the page.
         */
        public void theHtmlList (List<SSP_ZARKER_API.Wap> html);
        /**
         * Receives one map per image, with the keys url, width, height, id and, when the URL has a
         * slash, name.
         */
        public void theHtmlList1 (List<Map<String,Object>> imglist);
    }
    //使用Jsoup解析函数
    public void parseTheHtml(final String p,final HtmlCallback htmlCallback){
        // myThread only stores the URL as pama; the anonymous subclass supplies run(), so each
        // call starts its own thread.
        new Thread(new myThread(p){
            @Override
            public void run() {
                List<SSP_ZARKER_API.Wap> wapList = new ArrayList<SSP_ZARKER_API.Wap>();
                List<Map<String,Object>> imglist = new ArrayList<Map<String,Object>>();
                // Title, author and time default to empty strings, so their Wap entries are added
                // even when the page lacks those elements.
                String title = "";
                String title_author = "";
                String time = "";
                try {
                    Log.e(TAG, "pama:" + pama);
                    // The URL also serves as Jsoup's base URI, which lets the "abs:src" and
                    // "abs:href" lookups in getUrl resolve relative links.
                    Document doc = Jsoup.parse(new URL(pama).openStream(), "UTF-8", pama);
                    print("----------------" + doc);
                    //读取请求的URL
                    getUrl(doc);
                    // Two page layouts are handled: template 03 is tried first, and template 04
                    // only when the 03 title is absent.
                    Element title_03 = doc.getElementById("news_template_03_titleContent");
                    if (title_03 != null){
                        title = title_03.text();
                        print("title03 :" + title);
                    }else{
                    	title_03 = doc.getElementById("news_template_04_titleContent");
                    	if (title_03 != null){
                            title = title_03.text();
                            print("title04 :" + title);
                        }
                    }
                    
                    
                    //wap里面加入标题信息
                    SSP_ZARKER_API.Wap wap = SSP_ZARKER_API.getInstance().new Wap();
                    // Single-letter types: h title, a author, t time, p paragraph, i image
                    // placeholder.
                    wap.WapType = "h";
                    wap.Wapcontent =  title;
                    wapList.add(wap);
                    
                    // Tries template 03 first, then 04. A missing author element or span leaves
                    // author or time empty, as with the title.
                    Element title_author_03 = doc.getElementById("news_template_03_AuthorAndTime");
                    if (title_author_03 != null){
                    	// ownText leaves out the nested span, so the author text does not include
                    	// the time that the span holds.
                    	title_author = title_author_03.ownText();//ownText()只取该元素自身的文本
                        Element span = title_author_03.getElementsByTag("span").first();
                        time = span != null ? span.text() : "";
                        print("title_author03 :" + title_author);
                        print("time03 :" + time);
                    }else{
                    	Element title_author_04 = doc.getElementById("news_template_04_AuthorAndTime");
                    	// When neither template's element exists, author and time both stay empty.
                    	title_author = title_author_04 != null ? title_author_04.ownText() : "";//ownText()只取该元素自身的文本
                        Element span = title_author_04 != null ? title_author_04.getElementsByTag("span").first() : null;
                        time = span != null ? span.text() : "";
                        print("title_author04 :" + title_author);
                        print("time04 :" + time);
                    }
                    
                    
                    
                    wap = SSP_ZARKER_API.getInstance().new Wap();
                    wap.WapType = "a";//    作者
                    wap.Wapcontent = title_author;
                    wapList.add(wap);
                    
                    wap = SSP_ZARKER_API.getInstance().new Wap();
                    wap.WapType = "t";//    时间
                    wap.Wapcontent = time;
                    wapList.add(wap);
                    
                    
                    // Without a #content element the article has no paragraphs or images.
                    Element content = doc.getElementById("content");
                    print("content text:" + (content != null ? content.html() : ""));
                    // Only direct children of #content are walked; the images inside each child
                    // are found further down.
                    Elements con_contents = content != null ? content.children() : new Elements();
                    // j numbers the images across all children, so ids stay unique and in page
                    // order; for example, two usable images produce "i" entries "0" and "1" and
                    // maps with id 0 and 1.
                    int j = 0;
                    for (int i=0; i<con_contents.size(); i++){
                        Element element = con_contents.get(i);
                        print("subelement text is > " + element.text());
                        String text = element.text();
                        // Children without text add no paragraph entry, but their images are still
                        // collected below.
                        if (text != null && text.length() > 0){
                            print("subelement text is " + text);
                            wap = SSP_ZARKER_API.getInstance().new Wap();
                            wap.WapType = "p";//    文本
                            // fromHtml turns any entities or markup left in the text into plain
                            // characters.
                            wap.Wapcontent = Html.fromHtml(text).toString();
                            wapList.add(wap);
                        }
                        // Also matches the child itself when it is an img tag.
                        Elements contentsImg = element.getElementsByTag("img");
                        print(">~~~~<" + contentsImg.size());
                        for (int m=0;m<contentsImg.size();m++){
                        	Element contentImg = contentsImg.get(m);
                            print(">~~~~<" + contentImg.text());
                            // Lazily loaded images keep their real address in data-original rather
                            // than src.
                            String image_URL = contentImg.attr("data-original");
                            String image_height = contentImg.attr("height");
                            String image_width = contentImg.attr("width");
                            // If either the width or the height attribute is missing, both are
                            // taken from data-width and data-height together.
                            if (image_width.equals("") || image_height.equals("") ){
                                image_width = contentImg.attr("data-width");
                                image_height = contentImg.attr("data-height");
                            }
                            // Needs a URL and both sizes; otherwise the image falls through to the
                            // src branch.
                            if (image_URL != null && image_URL.length() > 0 && !image_width.equals("") && !image_height.equals("")) {
                                print(""+ j + " ~iamge URL is " +image_URL);
                                print("height~"+image_height +",width~"+image_width );
                                wap = SSP_ZARKER_API.getInstance().new Wap();
                                wap.WapType = "i";
                                wap.Wapcontent = j + "";
                                wapList.add(wap);

                                Map<String,Object> map = new HashMap<String,Object>();
                                map.put("url",image_URL);
                                // Sizes here are stored as attribute strings, while the src branch
                                // stores the integers 480 and 360, so readers of the map must
                                // accept both types.
                                map.put("width",image_width);
                                map.put("height", image_height);
                                map.put("id", j );
                                // The name is the last path segment; for example, ".../img/a1.jpg"
                                // gives "a1.jpg", and a URL with no slash gets no name key.
                                String[] str = image_URL.split("/");
                                if (str != null && str.length > 1){
                                    map.put("name", str[str.length-1].toString());
                                }
                                imglist.add(map);
                                j++;
                            } else {
                                // Fallback for images that have no data-original or lack a
                                // complete size; a fixed 480 by 360 size is assumed.
                                image_URL=contentImg.attr("src");//如果不是data-original会在src中
                                if (image_URL != null && image_URL.length()>0) {
                                    print(""+ j + " ~ URL is " +image_URL);
                                    wap = SSP_ZARKER_API.getInstance().new Wap();
                                    wap.WapType = "i";
                                    wap.Wapcontent = j + "";
                                    wapList.add(wap);

                                    Map<String,Object> map = new HashMap<String,Object>();
                                    map.put("url",image_URL);
                                    map.put("width",480);
                                    map.put("height", 360);
                                    map.put("id", j );
                                    String[] str = (image_URL).split("/");
                                    if (str != null && str.length > 1){
                                        map.put("name", str[str.length-1].toString());
                                    }
                                    imglist.add(map);
                                    j++;
                                } else {
                                    // An img with neither source adds no entry and does not
                                    // advance j.
                                    print("image_URL is null");
                                }
                            }

                        }
                        // Picks up bare text placed directly in #content after this child, which
                        // the child's own text() does not include.
                        Node sibling = element.nextSibling();
                        if (sibling != null && sibling.nodeName() == "#text"){
                            print ( "subelement sibling node is " + sibling.toString());
                            wap = SSP_ZARKER_API.getInstance().new Wap();
                            wap.WapType = "p";//    文本
                            wap.Wapcontent = Html.fromHtml(sibling.toString()).toString();
                            wapList.add(wap);
                        }

                    }

                    // The Wap list is delivered before the image list; a consumer that needs both
                    // should wait for the second call.
                    htmlCallback.theHtmlList(wapList);
                    htmlCallback.theHtmlList1(imglist);

                } catch (IOException e) {
                    Log.e(TAG, "parseHtml ioexcepion:" + e.toString());
                } catch (Exception e) {
                    // Any other failure, including one thrown by a callback, is swallowed after
                    // logging.
                    Log.e(TAG, "parseHtml Exception:" + e.toString());
                }
            }
        }).start();
    }



    //打印页面中的URL到Logcat
    public void getUrl(Document doc){
        // Three selections: anchors with href, any element with src, and link tags with href.
        Elements links = doc.select("a[href]");
        Elements media = doc.select("[src]");
        Elements imports = doc.select("link[href]");
        print("-------------------SFSDFSDFSD--------------------");
        // Uses the varargs overload so the %d placeholders are filled in by String.format.
        print("\nMedia: (%d)", media.size());
        for (Element src : media){
            if (src.tagName().equals("img")){
                // Images log their resolved source, size and alt text cut to 20 characters; other
                // src elements log only tag and source.
                print(" * %s: <%s> %sx%s (%s)",
                    src.tagName(), src.attr("abs:src"), src.attr("width"), src.attr("height"),
                    trim(src.attr("alt"), 20));
            }else {
                print(" * %s: <%s>", src.tagName(), src.attr("abs:src"));
            }
        }
        print("\nImports: (%d)", imports.size());
        for (Element link : imports){
            print(" * %s <%s> (%s)", link.tagName(), link.attr("abs:href"), link.attr("rel"));
        }
        print("\nLinks: (%d)", links.size());
        for (Element link : links){
            // Link text is shortened to 35 characters for the log.
            print(" * a: <%s>  (%s)", link.attr("abs:href"), trim(link.text(), 35));
        }

    }

    //Utility methods，输出到Logcat
    private void print(String msg, Object... args) {
        // A stray % in msg would make String.format throw, so fixed text goes through the
        // single-argument overload instead.
        Log.e("NEWS TAG", String.format(msg, args));
    }

    private void print(String msg) {
        // Logs msg as is, with no formatting.
        Log.e("NEWS TAG", msg);

    }
    //Utility methods，截取过长的字符，并加.
    private String trim(String s, int width) {
        // Keeps the result at width characters; for example, trim("abcdefgh", 5) gives "abcd.". s
        // must not be null, and width must be at least 1.
        if (s.length() > width)
            return s.substring(0, width-1) + ".";
        else
            return s;
    }

    /**
     * Carries the page URL as pama into the run() defined in parseTheHtml; the constructor logs
     * the URL it was given.
     */
    abstract class myThread implements Runnable{
        String  pama;
        public  myThread(String p){
            Log.e(TAG, "parsdHtml p:" + p);
            this.pama = p;
        }
    };



}
