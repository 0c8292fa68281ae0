package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v1.Post;
import com.brareno.android.api.models.v2.result.EmptyCollection;

/**
 * Single Post response; the path is the same for every API method.
 */
public class PostsApiParams extends ApiParams<Post, EmptyCollection> {

    public PostsApiParams() {
        super(Post.class, EmptyCollection.class);
    }

    private static final String PATH = "/posts";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

}
