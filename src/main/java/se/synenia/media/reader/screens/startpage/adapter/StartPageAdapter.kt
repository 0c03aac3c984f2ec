package se.synenia.media.reader.screens.startpage.adapter

object StartPageAdapter { fun interface OnStarPageFragmentContentScrolled { fun onScrolled(percentage: Int, viewId: Int) } }
