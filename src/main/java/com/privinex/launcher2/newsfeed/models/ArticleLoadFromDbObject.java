/*
 * Carries four article lists, for general, today, yesterday and matome articles, plus a matome
 * title, in public fields with no logic.
 */
package com.privinex.launcher2.newsfeed.models;

import java.util.ArrayList;

public class ArticleLoadFromDbObject {

    public ArrayList<Article> mListArticle;

    public ArrayList<Article> mListToday;

    public ArrayList<Article> mListYesterday;

    public ArrayList<Article> mListMatome;

    public String mTitleMatome;




}
