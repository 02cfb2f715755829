<div class="video" data-vid="{{vid}}"><img src="{{img}}">{{#desc}}<p class="desc">{{desc}}</p>{{/desc}}</div>
