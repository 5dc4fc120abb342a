package com.valbeto.ttclub.knowledge;

/**
 * Sent as Message.obj. Handlers check instanceof before using it.
 */
public class ArticleRequest {

    // aid of article
    public int aid;

}
