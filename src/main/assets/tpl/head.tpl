<h1 class="title">{{title}}</h1>
<p class="src"><span class="source">{{source}}</span> <span class="time">{{time}}</span></p>
